/*
 * Composable content that shows a currency as its ISO code and name joined by an em dash, in bold
 * when the captured flag is true and in normal weight otherwise.
 */
package app.onboarding;

import model.Currency2;

import runtime.Composer;

import kotlin.jvm.functions.Function2;

import font.typeface.FontWeight;

import material.TextComposables;

import kotlin.Unit;

import text.Formatter;

public final class ItemDetailContent implements Function2 {
	public final boolean onAction;
	public final Currency2 value;

	public ItemDetailContent(Currency2 currency2, boolean z) {
		this.value = currency2;
		this.onAction = z;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		// When the low two flag bits equal 2 and the composer is skipping, nothing is drawn and
		// the group is skipped.
		if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
			composer.skipToGroupEnd();
		} else {
			Currency2 currency2 = this.value;
			TextComposables.Text(Formatter.join(currency2.isoCode, " — ", currency2.name), null, 0, 0, this.onAction ? FontWeight.Bold : FontWeight.Normal, null, 0, null, null, 0, 0, false, 0, 0, null, composer, 0, 0, 131038);
		}
		return Unit.INSTANCE;
	}
}
