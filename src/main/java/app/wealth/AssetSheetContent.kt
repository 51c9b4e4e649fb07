/*
 * Builds the body of the bottom sheet that adds or edits a wealth asset, reading and writing only
 * caller-owned MutableState holders so the form values survive outside this composable. Each text
 * field and chip row writes its edits straight into one of those holders, and the chip rows for
 * credit and income category appear only when the caller supplies options. The Save button hands
 * the holders themselves, along with the asset and the remaining parameters, to saveAsset, and it
 * is enabled only while the caller's checked flag is true. An assetId of 0L marks a new asset and
 * switches both the title and the presence of the delete action.
 */
package app.wealth

import android.content.Context
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.finance.Asset
import app.finance.AssetType
import app.finance.Category
import app.finance.Currency2
import app.style.TextColors
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import com.talrara.gestionfinancesperso.R

/** Content of the bottom sheet used to add or edit a wealth asset. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.AssetSheetContent(
    asset: Asset,
    nameState: MutableState<String>,
    valueState: MutableState<String>,
    declaredState: MutableState<String>,
    creditOptions: List<Pair<Long, String>>,
    incomeState: MutableState<String>,
    incomeCategories: List<Category>,
    accountId: Int?,
    onSelect: (Int) -> Unit,
    typeState: MutableState<AssetType>,
    creditId: Long?,
    amount: Double?,
    dataSource: Currency2,
    creditState: MutableState<Long?>,
    incomeCategoryState: MutableState<Long?>,
    checked: Boolean,
    onDelete: () -> Unit,
    descriptionState: MutableState<String>,
    labelState: MutableState<String>,
    context: Context,
) {
    // An assetId of 0L means the asset is new, so it picks the add title; any other id picks the
    // edit title. The same test at the bottom decides whether delete is offered.
    val titleRes: Int = if (asset.assetId == 0L) R.string.wealth_asset_add else R.string.wealth_asset_edit
    val title: String = stringResource(titleRes)
    // Vertical scrolling lets the whole form stay reachable inside the sheet when it is taller
    // than the screen.
    Column(
        modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 24.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(text = title, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, color = AppColors.Heading)
        OutlinedTextField(
            value = nameState.value,
            onValueChange = { nameState.value = it },
            label = { Text(stringResource(R.string.wealth_asset_name)) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
        )
        // The row scrolls horizontally so every type chip stays reachable however many AssetType
        // entries exist.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // There is one chip per enum entry, in declaration order, labelled with the raw enum
            // name. A chip shows as selected when typeState equals its entry, so tapping one moves
            // the highlight to it.
            AssetType.entries.forEach { assetType: AssetType ->
                FilterChip(
                    selected = typeState.value == assetType,
                    onClick = { typeState.value = assetType },
                    label = { Text(assetType.name) },
                )
            }
        }
        // This lambda stores every edit exactly as typed, unlike the declared and income fields
        // below, which filter their input.
        ValueField(
            label = stringResource(R.string.wealth_asset_value),
            value = valueState.value,
            onValueChange = { valueState.value = it },
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                value = labelState.value,
                onValueChange = { labelState.value = it },
                label = { Text(stringResource(R.string.wealth_asset_label)) },
                modifier = Modifier.weight(1f),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
            )
            OutlinedTextField(
                value = descriptionState.value,
                onValueChange = { descriptionState.value = it },
                label = { Text(stringResource(R.string.wealth_asset_description)) },
                modifier = Modifier.weight(1f),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true,
            )
        }
        // An edit is kept only if every character is a digit or '.'. For example, "12.5" is
        // stored, while "12,5" is ignored and the previous value stays. An empty string passes
        // because all() is true on no characters, so the field can be cleared.
        ValueField(
            label = stringResource(R.string.wealth_asset_declared),
            value = declaredState.value,
            onValueChange = { if (it.all { c: Char -> c.isDigit() || c == '.' }) declaredState.value = it },
        )
        Text(
            text = stringResource(R.string.wealth_asset_declared_hint),
            fontSize = 12.sp,
            color = TextColors.Muted,
        )
        // Without credit options the whole section is skipped and creditState is left as it was.
        if (creditOptions.isNotEmpty()) {
            Text(
                text = stringResource(R.string.wealth_asset_credit),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = AppColors.Heading,
            )
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // The "none" chip stands for a null credit id and is selected whenever creditState
                // holds null.
                FilterChip(
                    selected = creditState.value == null,
                    onClick = { creditState.value = null },
                    label = { Text(stringResource(R.string.tracking_flow_none)) },
                )
                // Each pair is destructured into the id that is stored and the label that is
                // shown. The selection test compares the nullable state with that id.
                creditOptions.forEach { (id, label) ->
                    FilterChip(
                        selected = creditState.value == id,
                        onClick = { creditState.value = id },
                        label = { Text(label) },
                    )
                }
            }
        }
        // This uses the same digits-and-dot filter as the declared value, so a rejected edit
        // leaves incomeState unchanged.
        ValueField(
            label = stringResource(R.string.wealth_asset_income),
            value = incomeState.value,
            onValueChange = { if (it.all { c: Char -> c.isDigit() || c == '.' }) incomeState.value = it },
        )
        // The category section only appears when there are categories, mirroring the credit
        // section above.
        if (incomeCategories.isNotEmpty()) {
            Text(
                text = stringResource(R.string.wealth_asset_income_category),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = AppColors.Heading,
            )
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Null in incomeCategoryState means no income category, and this chip selects
                // that.
                FilterChip(
                    selected = incomeCategoryState.value == null,
                    onClick = { incomeCategoryState.value = null },
                    label = { Text(stringResource(R.string.tracking_flow_none)) },
                )
                // Selection compares incomeCategoryState with cat.id. The label comes from
                // displayName, which needs the passed Context.
                incomeCategories.forEach { cat ->
                    FilterChip(
                        selected = incomeCategoryState.value == cat.id,
                        onClick = { incomeCategoryState.value = cat.id },
                        label = { Text(cat.displayName(context)) },
                    )
                }
            }
        }
        // The MutableState holders are passed rather than their current values, so saveAsset
        // receives the holders as they stand when the button is tapped.
        Button(
            onClick = {
                saveAsset(
                    onSelect, asset, creditId, amount, accountId, nameState, typeState,
                    declaredState, dataSource, creditState, incomeState, incomeCategoryState,
                )
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = checked,
        ) {
            Text(stringResource(R.string.save))
        }
        // Delete is shown only for an asset that already has an id, because a new one (id 0L) has
        // nothing stored to remove.
        if (asset.assetId != 0L) {
            // The tap is forwarded unchanged to the caller's onDelete.
            TextButton(onClick = onDelete, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.delete))
            }
        }
    }
}
