/*
 * Converts color spaces between Compose and the Android framework in both directions. Each
 * direction first matches the sixteen named spaces one to one. Any other RGB space is rebuilt from
 * its name, primaries, white point and transfer functions. Anything that is neither named nor RGB
 * falls back to sRGB.
 */
package app.graphics

import android.graphics.ColorSpace
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.graphics.colorspace.TransferParameters
import androidx.compose.ui.graphics.colorspace.WhitePoint
import androidx.compose.ui.graphics.colorspace.ColorSpace as ComposeColorSpace

/**
 * Named spaces are matched against the ColorSpaces constants and return the framework's shared
 * instances rather than new objects.
 */
fun ComposeColorSpace.toAndroidColorSpace(): android.graphics.ColorSpace {
    when (this) {
        ColorSpaces.Srgb ->
            return android.graphics.ColorSpace.get(ColorSpace.Named.SRGB)

        ColorSpaces.Aces ->
            return android.graphics.ColorSpace.get(ColorSpace.Named.ACES)

        ColorSpaces.AcesCg ->
            return android.graphics.ColorSpace.get(ColorSpace.Named.ACESCG)

        ColorSpaces.AdobeRgb ->
            return android.graphics.ColorSpace.get(ColorSpace.Named.ADOBE_RGB)

        ColorSpaces.Bt2020 ->
            return android.graphics.ColorSpace.get(ColorSpace.Named.BT2020)

        ColorSpaces.Bt709 ->
            return android.graphics.ColorSpace.get(ColorSpace.Named.BT709)

        ColorSpaces.CieLab ->
            return android.graphics.ColorSpace.get(ColorSpace.Named.CIE_LAB)

        ColorSpaces.CieXyz ->
            return android.graphics.ColorSpace.get(ColorSpace.Named.CIE_XYZ)

        ColorSpaces.DciP3 ->
            return android.graphics.ColorSpace.get(ColorSpace.Named.DCI_P3)

        ColorSpaces.DisplayP3 ->
            return android.graphics.ColorSpace.get(ColorSpace.Named.DISPLAY_P3)

        ColorSpaces.ExtendedSrgb ->
            return android.graphics.ColorSpace.get(ColorSpace.Named.EXTENDED_SRGB)

        ColorSpaces.LinearExtendedSrgb ->
            return android.graphics.ColorSpace.get(ColorSpace.Named.LINEAR_EXTENDED_SRGB)

        ColorSpaces.LinearSrgb ->
            return android.graphics.ColorSpace.get(ColorSpace.Named.LINEAR_SRGB)

        ColorSpaces.Ntsc1953 ->
            return android.graphics.ColorSpace.get(ColorSpace.Named.NTSC_1953)

        ColorSpaces.ProPhotoRgb ->
            return android.graphics.ColorSpace.get(ColorSpace.Named.PRO_PHOTO_RGB)

        ColorSpaces.SmpteC ->
            return android.graphics.ColorSpace.get(ColorSpace.Named.SMPTE_C)
    }

    // An RGB space with no named match is rebuilt as a new framework space.
    if (this is Rgb) {
        // The Compose white point is stored as xy chromaticity, and toXyz expands it to a
        // three-value XYZ array for the framework constructor.
        val xy = whitePoint.toXyz()
        val tp = transferParameters
        // When parametric transfer parameters exist they are copied across, with gamma passed as
        // the last argument to match the framework constructor's order.
        val params = tp?.let {
            android.graphics.ColorSpace.Rgb.TransferParameters(it.a, it.b, it.c, it.d, it.e, it.f, it.gamma)
        }

        return if (params != null) {
            android.graphics.ColorSpace.Rgb(
                name,
                primaries,
                xy,
                params
            )
        } else {
            // Without parameters, l and o are wrapped as lambdas in the constructor's two
            // transfer-function slots, in that order, and min and max set the component range.
            android.graphics.ColorSpace.Rgb(
                name,
                primaries,
                xy,
                { x -> l.invoke(x) },
                { x -> o.invoke(x) },
                min,
                max
            )
        }
    }

    // Any space that is neither named nor RGB falls back to sRGB.
    return android.graphics.ColorSpace.get(ColorSpace.Named.SRGB)
}

/**
 * Named framework spaces are recognized by comparing id with each Named ordinal, and map back to
 * the matching Compose constant.
 */
fun android.graphics.ColorSpace.toColorSpace(): ComposeColorSpace {
    when (this.id) {
        ColorSpace.Named.SRGB.ordinal ->
            return ColorSpaces.Srgb

        ColorSpace.Named.ACES.ordinal ->
            return ColorSpaces.Aces

        ColorSpace.Named.ACESCG.ordinal ->
            return ColorSpaces.AcesCg

        ColorSpace.Named.ADOBE_RGB.ordinal ->
            return ColorSpaces.AdobeRgb

        ColorSpace.Named.BT2020.ordinal ->
            return ColorSpaces.Bt2020

        ColorSpace.Named.BT709.ordinal ->
            return ColorSpaces.Bt709

        ColorSpace.Named.CIE_LAB.ordinal ->
            return ColorSpaces.CieLab

        ColorSpace.Named.CIE_XYZ.ordinal ->
            return ColorSpaces.CieXyz

        ColorSpace.Named.DCI_P3.ordinal ->
            return ColorSpaces.DciP3

        ColorSpace.Named.DISPLAY_P3.ordinal ->
            return ColorSpaces.DisplayP3

        ColorSpace.Named.EXTENDED_SRGB.ordinal ->
            return ColorSpaces.ExtendedSrgb

        ColorSpace.Named.LINEAR_EXTENDED_SRGB.ordinal ->
            return ColorSpaces.LinearExtendedSrgb

        ColorSpace.Named.LINEAR_SRGB.ordinal ->
            return ColorSpaces.LinearSrgb

        ColorSpace.Named.NTSC_1953.ordinal ->
            return ColorSpaces.Ntsc1953

        ColorSpace.Named.PRO_PHOTO_RGB.ordinal ->
            return ColorSpaces.ProPhotoRgb

        ColorSpace.Named.SMPTE_C.ordinal ->
            return ColorSpaces.SmpteC
    }

    // Framework RGB spaces outside the named set are rebuilt as Compose Rgb objects.
    if (this is android.graphics.ColorSpace.Rgb) {
        val tp = this.transferParameters
        val wp = this.whitePoint
        // A three-component white point is XYZ; normalize it to xy chromaticity
        val wpFinal32 = if (wp.size == 3) {
            // For XYZ (0.9505, 1.0, 1.089) the sum is 3.0395, which gives x ≈ 0.3127 and y ≈
            // 0.3290.
            val y = wp[1]
            val xyz = wp[0] + y + wp[2]
            WhitePoint(x = wp[0] / xyz, y = y / xyz)
        } else {
            WhitePoint(wp[0], wp[1])
        }

        // The framework stores gamma as g; it is renamed to gamma, and the other coefficients
        // carry over by name.
        val composeParams = tp?.let {
            TransferParameters(
                gamma = it.g,
                a = it.a,
                b = it.b,
                c = it.c,
                d = it.d,
                e = it.e,
                f = it.f
            )
        }

        // Passes the framework transform, wraps oetf and eotf as Kotlin lambdas, takes the value
        // range from component 0 only, and keeps the same id.
        return Rgb(
            this.name,
            this.primaries,
            wpFinal32,
            this.transform,
            { x -> oetf.applyAsDouble(x) },
            { x -> eotf.applyAsDouble(x) },
            this.getMinValue(0),
            this.getMaxValue(0),
            composeParams,
            this.id
        )
    }

    // Non-RGB framework spaces without a named match become sRGB.
    return ColorSpaces.Srgb
}
