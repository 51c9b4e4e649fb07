package com.talrara.gestionfinancesperso.presentation.charges

/** Key of the row item at the given index. — in charges wizard */
class ChargesWizardItemKeyAt(private val key: Function1<ChargeDraft, Any?>, private val items: List<ChargeDraft>) : Function1<Int, Any?> { override fun invoke(index: Int): Any? = key(items[index]) }
