package com.talrara.gestionfinancesperso.presentation.charges

/** Default content type of a row item: none. — in charges pick step */
object ChargesPickStepKeyNull1 : Function1<Any?, Nothing?> { override fun invoke(item: Any?): Nothing? = null }
