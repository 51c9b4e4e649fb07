/*
 * Builds ten shared a_2 instances once, in the static initializer. Each one combines a new
 * ActionButtonContent or ScreenContentLambda, a fixed int and false. The initializer runs in order
 * before any of these fields can be read, so every field is already set when other code uses it.
 */
package app.wealth;

import app.actions.ActionButtonContent;

import app.ui.compose.ScreenContentLambda;

import w0.a_2;

public abstract class Tokens {

    public static final a_2 shadowSmall;
    public static final a_2 shadowMedium;
    public static final a_2 shadowLarge;
    public static final a_2 cornerSmall;
    public static final a_2 cornerMedium;
    public static final a_2 cornerLarge;
    public static final a_2 iconSmall;
    public static final a_2 iconMedium;
    public static final a_2 iconLarge;
    public static final a_2 iconXLarge;

    static {
        // ActionButtonContent receives 8 to 11 and ScreenContentLambda receives 17 to 22, each
        // number used once; every lambda gets (byte) 0 as its second argument.
        ActionButtonContent shadowSmallContent = new ActionButtonContent(8);
        shadowSmall = new a_2(1171613710, shadowSmallContent, false);
        ScreenContentLambda shadowMediumContent = new ScreenContentLambda(17, (byte) 0);
        shadowMedium = new a_2(23680705, shadowMediumContent, false);
        ActionButtonContent shadowLargeContent = new ActionButtonContent(9);
        shadowLarge = new a_2(1206612842, shadowLargeContent, false);
        ScreenContentLambda cornerSmallContent = new ScreenContentLambda(18, (byte) 0);
        cornerSmall = new a_2(-1776641186, cornerSmallContent, false);
        ScreenContentLambda cornerMediumContent = new ScreenContentLambda(19, (byte) 0);
        cornerMedium = new a_2(-1264815581, cornerMediumContent, false);
        ScreenContentLambda cornerLargeContent = new ScreenContentLambda(20, (byte) 0);
        cornerLarge = new a_2(-86274484, cornerLargeContent, false);
        ScreenContentLambda iconSmallContent = new ScreenContentLambda(21, (byte) 0);
        iconSmall = new a_2(1906636934, iconSmallContent, false);
        ScreenContentLambda iconMediumContent = new ScreenContentLambda(22, (byte) 0);
        iconMedium = new a_2(-249315153, iconMediumContent, false);
        ActionButtonContent iconLargeContent = new ActionButtonContent(10);
        iconLarge = new a_2(88319816, iconLargeContent, false);
        ActionButtonContent iconXLargeContent = new ActionButtonContent(11);
        iconXLarge = new a_2(-978046893, iconXLargeContent, false);
    }

    /**
     * darkPadding and lightPadding are compile-time constants equal to 0, so Java copies the 0
     * into each class that reads them; a new value only reaches those classes when they are
     * recompiled.
     */
    public static final int darkPadding = 0;
    public static final int lightPadding = 0;
}
