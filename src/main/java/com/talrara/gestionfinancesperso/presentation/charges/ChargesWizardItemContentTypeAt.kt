package com.talrara.gestionfinancesperso.presentation.charges

/** Content type of the row item at the given index. — in charges wizard */
class ChargesWizardItemContentTypeAt(private val contentType: Function1<ChargeDraft, Any?>, private val items: List<ChargeDraft>) : Function1<Int, Any?> { override fun invoke(index: Int): Any? = contentType(items[index]) }
