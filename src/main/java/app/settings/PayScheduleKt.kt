/*
 * Builds a pay-schedule settings form with Jetpack Compose. CycleSettings copies a PayCycle into
 * remembered state and passes those values to PayStyleSection. PayStyleSection draws three
 * StyleOption radio rows and, for salaried or mixed income, a DayOfMonthPicker grid with a
 * last-business-day switch. Every edit travels back up through callbacks into CycleSettings'
 * state, and onSave is called only when the save button builds a new PayCycle. The net salary is
 * turned from minor-unit Long into decimal text on the way in, and back on the way out, using the
 * currency's minorUnits.
 */
package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.finance.Currency2
import app.finance.IncomeType
import app.finance.PayCycle
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import com.talrara.gestionfinancesperso.R
import java.math.BigDecimal
import kotlin.math.roundToInt

/**
 * Unselected border colour, shared by the day cells, the style option rows and the pay-day panel.
 */
val borderColor = Color(4293451724L)

/**
 * Background of the pay-day panel, also used as the text colour on selected day cells and option
 * rows so it reads against the primary fill.
 */
val backgroundColor = Color(4294966519L)

/**
 * Draws days 1 to 31 as rows of seven radio-style cells and reports taps through onDaySelected
 * without holding any state, so the highlight only moves when the caller passes a new selected
 * value; a null selected highlights no cell.
 */
@Composable
fun DayOfMonthPicker(
    selected: Int?,
    onDaySelected: (Int) -> Unit,
) {
    // Read here because stringResource is composable and cannot be called inside the semantics
    // lambda, where the day number is later substituted into this text with String.format.
    val dayDescription =
        stringResource(R.string.pay_day_cd)
    // Gives [1..7], [8..14], [15..21], [22..28] and a short last row [29, 30, 31].
    val weeks =
        (1..31)
            .chunked(7)
    Column(
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        for (week in weeks) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                for (day in week) {
                    // With a null selection no cell matches, which is how the last-business-day
                    // mode is shown.
                    val isSelected =
                        selected != null && day == selected
                    // weight(1f) gives each cell an equal share of its row, so all seven columns
                    // line up across rows.
                    Box(
                        Modifier
                            .weight(1f)
                            .heightIn(min = 40.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(if (isSelected) AppColors.primary else Color.Transparent)
                            .border(
                                1.dp,
                                if (isSelected) AppColors.primary else borderColor,
                                RoundedCornerShape(10.dp)
                            )
                            .semantics {
                                contentDescription = dayDescription.format(day)
                                // Together with Role.RadioButton this lets accessibility services
                                // announce the cell as a selected or unselected radio option.
                                this.selected = isSelected
                            }
                            .clickable(role = Role.RadioButton) { onDaySelected(day) },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            day.toString(),
                            color = if (isSelected) backgroundColor else AppColors.primary,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                            textAlign = TextAlign.Center
                        )
                    }
                }
                // Fill the last week so its cells keep the same width
                repeat(7 - week.size) {
                    // For the last row of 3 days this adds 4 spacers of weight 1, so its cells get
                    // the same width as in the full rows.
                    Spacer(Modifier.weight(1.0f))
                }
            }
        }
    }
}

/**
 * Stateless section: it shows the values it is given and only reports changes through onStyle,
 * onPayDay and onLastBusinessDay. Its column scrolls vertically, so a caller placing it in a
 * column must bound its height, as CycleSettings does with heightIn(max = 560.dp).
 */
@Composable
fun PayStyleSection(
    style: IncomeType,
    payDay: Int,
    lastBusinessDay: Boolean,
    onStyle: (IncomeType) -> Unit,
    onPayDay: (Int) -> Unit,
    onLastBusinessDay: (Boolean) -> Unit,
    showHeader: Boolean = false,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The header is off by default, and CycleSettings does not turn it on.
        if (showHeader) {
            Text(
                stringResource(R.string.pay_title),
                color = AppColors.primary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall
            )
            Text(
                stringResource(R.string.pay_intro),
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // Exactly one option is highlighted when style is SALARIED, VARIABLE or BOTH; any other
        // value, such as UNKNOWN, highlights none.
        StyleOption(
            stringResource(R.string.pay_style_salaried),
            stringResource(R.string.pay_style_salaried_sub),
            style == IncomeType.SALARIED
        ) {
            onStyle(
                IncomeType.SALARIED
            )
        }
        StyleOption(
            stringResource(R.string.pay_style_variable),
            stringResource(R.string.pay_style_variable_sub),
            style == IncomeType.VARIABLE
        ) {
            onStyle(
                IncomeType.VARIABLE
            )
        }
        StyleOption(
            stringResource(R.string.pay_style_both),
            stringResource(R.string.pay_style_both_sub),
            style == IncomeType.BOTH
        ) {
            onStyle(
                IncomeType.BOTH
            )
        }
        // The pay-day panel appears only for salaried or mixed income; VARIABLE shows a calendar
        // explanation instead, and any other style shows nothing below the options.
        if (style == IncomeType.SALARIED || style == IncomeType.BOTH) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(18.dp))
                    .background(backgroundColor)
                    .border(1.dp, borderColor, RoundedCornerShape(18.dp))
                    .padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Text(
                    stringResource(R.string.pay_day_question),
                    color = AppColors.primary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall
                )
                // No single day is highlighted while paid on the last business day
                DayOfMonthPicker(if (lastBusinessDay) null else payDay, onPayDay)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        stringResource(R.string.pay_last_business_day),
                        Modifier.weight(1f),
                        color = AppColors.primary,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Switch(lastBusinessDay, onLastBusinessDay)
                }
            }
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(AppColors.surfaceMuted)
                    .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Text(
                    "📅",
                    fontSize = 18.sp
                )
                // pay_explain receives the pay day and the day before it, with day 1 wrapping to
                // 31: payDay 15 passes 15 and 14, payDay 1 passes 1 and 31.
                Text(
                    if (lastBusinessDay) stringResource(R.string.pay_explain_last_business) else stringResource(
                        R.string.pay_explain,
                        payDay,
                        if (payDay > 1) payDay - 1 else 31
                    ),
                    color = AppColors.primary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        } else if (style == IncomeType.VARIABLE) {
            Text(
                stringResource(R.string.pay_explain_calendar),
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Editable form for one PayCycle. Its state is remembered with cycle as the key, so passing a
 * different cycle discards unsaved edits and reloads every field from it.
 */
@Composable
fun CycleSettings(
    cycle: PayCycle,
    currency: Currency2?,
    onSave: (PayCycle) -> Unit,
) {
    // UNKNOWN is shown as VARIABLE, so one style option is always selected when the form opens.
    val style =
        remember(cycle) {
            mutableStateOf(
                if (cycle.style != IncomeType.UNKNOWN) cycle.style else IncomeType.VARIABLE
            )
        }
    val payDay = remember(cycle) { mutableIntStateOf(cycle.payDay) }
    val lastBusinessDay = remember(cycle) { mutableStateOf(cycle.lastBusinessDay) }
    val preferEarlierPayday = remember(cycle) { mutableStateOf(cycle.paidBeforeWeekend) }
    val savingsPct = remember(cycle) { mutableIntStateOf(cycle.savingsPct) }
    // Without a currency the salary is treated as having no minor units, so 2500 is stored as
    // 2500.
    val minorUnits: Int = currency?.minorUnits ?: 0
    // The net salary is stored in minor units and edited as a plain decimal
    val netSalaryText =
        remember(cycle) {
            // For example, 250000 with minorUnits 2 becomes 2500.00, then 2.5E+3 after stripping
            // zeros, and toPlainString gives "2500". Zero is mapped to BigDecimal.ZERO so it shows
            // as "0" whatever its scale, and a null salary leaves the field empty.
            mutableStateOf(
                cycle.netSalaryMinor?.let { v ->
                    val amount = BigDecimal.valueOf(v, minorUnits)
                    (if (amount.signum() == 0) BigDecimal.ZERO else amount.stripTrailingZeros()).toPlainString()
                } ?: ""
            )
        }
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The callbacks only write into the remembered state, so nothing reaches onSave until the
        // button is pressed.
        PayStyleSection(
            style.value,
            payDay.intValue,
            lastBusinessDay.value,
            { style.value = it },
            {
                payDay.intValue = it
                // Choosing a day leaves last-business-day mode; otherwise the picker would keep
                // receiving null and the tapped day would never be highlighted.
                lastBusinessDay.value = false
            },
            { lastBusinessDay.value = it },
            modifier = Modifier.heightIn(max = 560.dp)
        )
        // Recomputed on every composition; it also decides whether a salary is saved or replaced
        // by null.
        val showsSalary =
            style.value == IncomeType.SALARIED || style.value == IncomeType.BOTH
        if (showsSalary) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(R.string.pay_before_weekend),
                    Modifier.weight(1f),
                    color = AppColors.primary,
                    style = MaterialTheme.typography.bodyMedium
                )
                Switch(preferEarlierPayday.value, { preferEarlierPayday.value = it })
            }
            OutlinedTextField(
                value = netSalaryText.value,
                onValueChange = { netSalaryText.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.pay_net_salary)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true
            )
        }
        Text(
            stringResource(R.string.pay_savings_label, savingsPct.intValue),
            color = AppColors.primary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall
        )
        // A range of 0 to 30 with 29 steps gives 31 stops, one per whole percent, and roundToInt
        // turns the float back into that whole number.
        Slider(
            value = savingsPct.intValue.toFloat(),
            onValueChange = { savingsPct.intValue = it.roundToInt() },
            valueRange = 0f..30f,
            steps = 29
        )
        Text(
            stringResource(R.string.pay_settings_note),
            color = AppColors.textSecondary,
            style = MaterialTheme.typography.bodySmall
        )
        // The PayCycle arguments are positional, so their order must match its constructor. The
        // pay day, last-business-day and earlier-payday values are saved even when the style hides
        // them.
        Button(
            onClick = {
                onSave(
                    PayCycle(
                        style.value,
                        payDay.intValue,
                        lastBusinessDay.value,
                        preferEarlierPayday.value,
                        if (showsSalary) {
                            // A comma is accepted as the decimal separator: "2500,5" with
                            // minorUnits 2 becomes 2500.5, then 250050 after moving the point.
                            // Extra decimals are cut off by toLong, so "12.345" gives 1234, and
                            // text that does not parse gives null.
                            netSalaryText.value
                                .replace(',', '.')
                                .toBigDecimalOrNull()
                                ?.movePointRight(minorUnits)
                                ?.toLong()
                        } else {
                            null
                        },
                        savingsPct.intValue
                    )
                )
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(stringResource(R.string.save))
        }
    }
}

/**
 * One radio-style row with a circle indicator, a title and a subtitle. When selected, the row is
 * filled with the primary colour and its text colours switch to stay readable. A tap only calls
 * onClick, so the parent decides what is selected.
 */
@Composable
fun StyleOption(title: String, subtitle: String, selected: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .clip(shape)
            .background(if (selected) AppColors.primary else Color.Transparent)
            .border(1.dp, if (selected) AppColors.primary else borderColor, shape)
            .semantics { this.selected = selected }
            .clickable(role = Role.RadioButton, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Radio indicator
        Box(
            Modifier
                .size(22.dp)
                .clip(CircleShape)
                .border(
                    2.dp,
                    if (selected) Color(4293248131L) else Color(4291409809L),
                    CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // The inner dot is drawn only for the selected row; unselected rows show just the
            // outlined circle.
            if (selected) {
                Box(
                    Modifier
                        .size(10.dp)
                        .clip(CircleShape)
                        .background(Color(4293248131L))
                )
            }
        }
        Column {
            Text(
                title,
                color = if (selected) backgroundColor else AppColors.primary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                subtitle,
                color = if (selected) Color(4294175705L) else AppColors.textSecondary,
                fontSize = 13.sp
            )
        }
    }
}
