/*
 * Builds an Intent from a stored string and hands it to the callback, the action set by kind: kind
 * 0 dials a phone number, kind 1 views a web address and kind 2 searches a map. Any other kind
 * passes the raw string to the callback instead of an Intent.
 */
package app.actions;

import android.content.Intent;
import android.net.Uri;

import ch.Function0;
import ch.Function1;

import kh.u_2;

import og.Unit;

public final class IntentLauncher implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final String payload;

    public IntentLauncher(int kind, String payload, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // keep only digits and '+' for the dialer
                StringBuilder builder = new StringBuilder();
                // For example "+1 (555) 123-4567" leaves "+15551234567", giving the Uri
                // "tel:+15551234567". Character.isDigit also lets non-ASCII digits through.
                String number = this.payload;
                int length = number.length();
                for (int i = 0; i < length; ++i) {
                    char c = number.charAt(i);
                    if (!Character.isDigit(c) && c != '+') continue;
                    builder.append(c);
                }
                Uri uri = Uri.parse("tel:" + builder.toString());
                Intent intent = new Intent("android.intent.action.DIAL", uri);
                this.callback.invoke(intent);
                return Unit.a;
            }
            case 1: {
                String address = this.payload;
                if (!u_2.o(address, "http")) {
                    address = "https://".concat(address);
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(address));
                this.callback.invoke(intent);
                return Unit.a;
            }
            case 2: {
                // Uri.encode escapes the query, so a payload of "city hall" becomes
                // "geo:0,0?q=city%20hall".
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("geo:0,0?q=" + Uri.encode(this.payload)));
                this.callback.invoke(intent);
                return Unit.a;
            }
            default: {
                // The callback must accept a plain String here, not an Intent.
                this.callback.invoke(this.payload);
                return Unit.a;
            }
        }
    }
}
