/*
 * Draws a centered brand banner: a logo image, then, if enabled, the brand name and tagline in
 * upper case, both read from string resources. The optional width chooses how both the column and
 * the image are sized, while height only sets the image height. MoneywiseBrandHeader only forwards
 * its modifier, so it always uses the defaults.
 */
package com.talrara.gestionfinancesperso.presentation.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.presentation.theme.Gold
import com.talrara.gestionfinancesperso.presentation.theme.GoldDeep

/**
 * Bannière de marque : le logo, puis le wordmark et le tagline tirés des
 * ressources pour rester cohérents par langue.
 */
@Composable
fun LikeleBossLogo(
    modifier: Modifier = Modifier,
    width: Dp? = null,
    height: Dp = 140.dp,
    showTagline: Boolean = true,
) {
    // A null width makes the column and the image fill the available width. With width = 200.dp,
    // the column is 200 dp wide and the image box is 200 × 140 dp. The padding comes after the
    // caller's modifier.
    Column(
        modifier = modifier
            .then(if (width != null) Modifier.width(width) else Modifier.fillMaxWidth())
            .padding(top = 8.dp, bottom = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // ContentScale.Fit scales the drawable without cropping or distortion, so it can leave
        // empty space on one axis of the box.
        Image(
            painter = painterResource(id = R.drawable.likeleboss_brand),
            contentDescription = stringResource(R.string.cd_brand_logo),
            modifier = if (width != null) Modifier.size(width = width, height = height)
                       else Modifier.fillMaxWidth().height(height),
            contentScale = ContentScale.Fit,
        )
        // Setting showTagline to false hides both texts, the brand name and the tagline, and
        // leaves only the logo.
        if (showTagline) {
            // Kotlin's uppercase() without an argument does not depend on the device locale.
            Text(
                text = stringResource(R.string.brand_name).uppercase(),
                style = MaterialTheme.typography.titleLarge,
                color = GoldDeep,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.brand_tagline).uppercase(),
                style = MaterialTheme.typography.labelSmall,
                color = Gold,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 2.dp),
            )
        }
    }
}

@Composable
fun MoneywiseBrandHeader(modifier: Modifier = Modifier) {
    // Full width, a 140 dp logo and both texts shown.
    LikeleBossLogo(modifier = modifier)
}
