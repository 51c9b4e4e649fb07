/*
 * Produces a per-tour allocation annexe for a group, either as an HTML page or as a shared CSV
 * file, depending on kind. Both paths pass the group and the roster's members through
 * GroupLayoutBuilder.layoutGroups and then walk its blocks. Each block is one tour and holds one
 * row per member. The HTML path builds a table whose tour, month and group-total cells span the
 * block's rows, then loads it into an off-screen WebView that has a PrintPageClient attached.
 * Every other kind writes a semicolon-separated CSV to the cache folder and opens a share chooser
 * for it through FileProvider.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.core.content.FileProvider
import app.finance.EvdaliaGroup
import app.util.GroupLayoutBuilder
import app.util.formatCurrency
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Runs as a no-argument callback. A kind of 0 selects the HTML page, and any other value selects
 * the CSV export.
 */
class AnnexeTask(val context: Context, val group: EvdaliaGroup, val roster: RotationState, val kind: Int) : Function0<Unit> {
   override fun invoke() {
      when (kind) {
         0 -> {
              // When no activity is found, the HTML branch produces nothing at all.
              val activity: Activity? = context.findAppActivity()
              if (activity != null) {
                 val manager = roster.managerName
                 val members = roster.members
                 val currency = findCurrency(group.currencyCode)
                 // The layout result supplies everything the page uses: the blocks, the members
                 // without a tour, the member count and the monthly total.
                 val annexe = GroupLayoutBuilder.layoutGroups(group, members)
                 val unassigned = annexe.unassigned
                 val rows = StringBuilder()

                 for (monthGroup in annexe.blocks) {
                    val groupRows = monthGroup.rows

                    groupRows.forEachIndexed { idx, row ->
                       rows.append("<tr>")
                       // Only the first row of a block opens the tour and month cells, and they
                       // span the whole block, so later rows emit member cells only. For example,
                       // in a 3-row block the first row has 8 cells and the next two rows have 5.
                       if (idx == 0) {
                          val span = groupRows.size
                          // %02d pads the period number, so 3 becomes "03".
                          rows.append(String.format("<td class=c rowspan=" + span + ">%02d</td>", monthGroup.period))
                          val nomMois = escapeHtml(formatMonthTitle(monthGroup.dueEpochMs))
                          rows.append("<td class=c rowspan=" + span + ">" + nomMois + "</td>")
                       }

                       val nomMembre = escapeHtml(row.name)
                       val montantMembre = escapeHtml(formatCurrency(row.contributionMinor, currency))
                       val montantRecevoir = escapeHtml(formatCurrency(row.payoutMinor, currency))
                       rows.append("<td>" + nomMembre + "</td><td class=n>" + montantMembre + "</td><td class=n>" + montantRecevoir + "</td>")
                       // The group-total cell is inserted after the payout cell, and only on the
                       // first row, so the column order matches the eight headers.
                       if (idx == 0) {
                          val montantGroupe = escapeHtml(formatCurrency(monthGroup.totalCreditMinor, currency))
                          rows.append("<td class=c rowspan=" + groupRows.size + ">" + montantGroupe + "</td>")
                       }

                       // A null phone or email becomes an empty cell, so the column count stays
                       // the same on every row.
                       val tel = escapeHtml(row.phone ?: "")
                       val email = escapeHtml(row.email ?: "")
                       rows.append("<td>" + tel + "</td><td>" + email + "</td></tr>")
                    }
                 }

                 // Members without a tour get a separator row spanning all 8 columns, followed by
                 // rows with empty tour, month and group-total cells.
                 if (unassigned.isNotEmpty()) {
                    rows.append("<tr><td class=c colspan=8 style='background:#f7f5f0'>Sans tour attribué</td></tr>")

                    for (row in unassigned) {
                       val nom = escapeHtml(row.name)
                       val montantMembre = escapeHtml(formatCurrency(row.contributionMinor, currency))
                       val montantRecevoir = escapeHtml(formatCurrency(row.payoutMinor, currency))
                       val tel = escapeHtml(row.phone ?: "")
                       val email = escapeHtml(row.email ?: "")
                       rows.append("<tr><td></td><td></td><td>" + nom + "</td><td class=n>" + montantMembre + "</td><td class=n>" + montantRecevoir + "</td><td></td><td>" + tel + "</td><td>" + email + "</td></tr>")
                    }
                 }

                 // The grand total adds the debit totals of every block to the payouts of members
                 // without a tour. For example, two blocks of 50000 and one unassigned payout of
                 // 20000 give 120000 minor units.
                 var totalDebits = 0L
                 var unassignedPayouts = 0L

                 for (block in annexe.blocks) {
                    totalDebits += block.totalDebitMinor
                 }

                 for (row in unassigned) {
                    unassignedPayouts += row.payoutMinor
                 }

                 // The timestamp uses the device's default locale and time zone at the moment of
                 // generation.
                 val generatedAt = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date())
                 val groupTitle = escapeHtml(group.name.uppercase())
                 val tourCount = annexe.blocks.size
                 val memberCount = annexe.memberCount
                 val monthlyTotal = escapeHtml(formatCurrency(annexe.totalMinor, currency))
                 val footerMemberCount = annexe.memberCount
                 val footerMonthlyTotal = escapeHtml(formatCurrency(annexe.totalMinor, currency))
                 val grandTotal = escapeHtml(formatCurrency(totalDebits + unassignedPayouts, currency))
                 // The manager name is appended after a separator only when it is not blank.
                 val managerSuffix = if (!manager.isBlank()) " · " + escapeHtml(manager) else ""
                 // Every interpolated text value was escaped beforehand, and only the counts go in
                 // raw. The footer cells span 3 + 1 + 1 + 3 = 8 columns to match the header, and
                 // trimIndent removes the common leading indentation.
                 val html = ("\n            <!doctype html><html lang=\"fr\"><head><meta charset=\"utf-8\">\n            <style>\n              @page { size: A4; margin: 12mm; }\n              body { font-family: sans-serif; color: #1f1a17; font-size: 10.5pt; }\n              h1 { font-size: 15pt; margin: 0 0 2px; }\n              .top { display: flex; justify-content: space-between; align-items: flex-start; margin-bottom: 10px; }\n              .sub { color: #4a3f38; font-size: 9pt; }\n              .conf { color: #8a1f11; border: 1.5px solid #8a1f11; padding: 3px 7px; font-weight: bold; font-size: 9pt; }\n              table { border-collapse: collapse; width: 100%; }\n              th { background: #efe7d6; border: 1px solid #3a302a; padding: 4px; font-size: 8.5pt; }\n              td { border: 1px solid #3a302a; padding: 3px 5px; font-size: 9pt; }\n              td.n { text-align: right; white-space: nowrap; } td.c { text-align: center; font-weight: bold; }\n              tfoot td { background: #efe7d6; font-weight: bold; }\n              .foot { margin-top: 8px; color: #6d5a4a; font-size: 8pt; }\n            </style></head><body>\n            <div class=\"top\"><div>\n              <div class=\"sub\">"
                    + groupTitle
                    + "</div>\n              <h1>ANNEXE-1 — Répartition par tour</h1>\n              <div class=\"sub\">"
                    + tourCount
                    + " tours · "
                    + memberCount
                    + " membres · "
                    + monthlyTotal
                    + " par mois</div>\n            </div><div class=\"conf\">CONFIDENTIEL</div></div>\n            <table><thead><tr>\n              <th>N°</th><th>MOIS</th><th>NOM(S) ET PRÉNOM(S)</th><th>MONTANT PAR MEMBRE</th><th>MONTANT À PERCEVOIR</th>\n              <th>MONTANT PAR GROUPE</th><th>TÉLÉPHONE</th><th>E-MAIL</th>\n            </tr></thead><tbody>"
                    + rows
                    + "</tbody>\n            <tfoot><tr><td colspan=3>TOTAL · "
                    + footerMemberCount
                    + " membres</td><td class=n>"
                    + footerMonthlyTotal
                    + "</td><td class=n>"
                    + grandTotal
                    + "</td><td colspan=3></td></tr></tfoot>\n            </table>\n            <div class=\"foot\">Généré par Tontinix le "
                    + generatedAt
                    + managerSuffix
                    + " · réservé à la gestionnaire, ne pas diffuser.</div>\n            </body></html>\n        ").trimIndent()
                 // The client is attached before loading, so it receives the page's load events.
                 // The null base URL means the page loads with no origin to resolve relative links
                 // against.
                 val print = WebView(activity)
                 print.setWebViewClient(PrintPageClient(activity, group, 0))
                 print.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
              }
         }

          else -> {
              // The CSV branch needs no activity and works directly with the context.
              val members = roster.members
              val currency = findCurrency(group.currencyCode)
              val groupName = group.name
              val annexe = GroupLayoutBuilder.layoutGroups(group, members)
              // The header lists the same eight columns as the HTML table, separated by
              // semicolons.
              val csv = StringBuilder("N°;Mois;Nom(s) et prénom(s);Montant par membre;Montant à percevoir;Montant par groupe;Téléphone;E-mail\n")

              for (block in annexe.blocks) {
                 block.rows.forEachIndexed { idx, row ->
                    val tour = if (idx == 0) block.period.toString().padStart(2, '0') else ""
                    val mois = if (idx == 0) MonthYearFormatter.invoke(block.dueEpochMs) else ""
                    val nomMembre = row.name
                    val montantMembre = formatCurrency(row.contributionMinor, currency)
                    val montantRecevoir = formatCurrency(row.payoutMinor, currency)
                    val montantGroupe = if (idx == 0) formatCurrency(block.totalCreditMinor, currency) else ""
                    val tel = row.phone ?: ""
                    val email = row.email ?: ""
                    // Every field is quoted and inner quotes are doubled, so a"b is written as
                    // "a""b".
                    csv.append(
                       listOf(tour, mois, nomMembre, montantMembre, montantRecevoir, montantGroupe, tel, email)
                          .joinToString(";") { field -> "\"" + field.replace("\"", "\"\"") + "\"" }
                    )
                    csv.append('\n')
                 }
              }

              val text = csv.toString()
              val dir = File(context.cacheDir, "reports")
              // mkdirs makes no change when the folder already exists.
              dir.mkdirs()

              // Each character other than letters, digits, underscore and hyphen becomes an
              // underscore, and the result is cut to 32 characters. For example, "Groupe Été"
              // becomes "annexe-Groupe__t_.csv". Exporting the same group again overwrites that
              // file.
              val file = File(dir, "annexe-" + Regex("[^a-zA-Z0-9_-]").replace(groupName, "_").take(32) + ".csv")
              // prefix with a byte order mark
              file.writeText("\ufeff" + text)
              // The authority must match the app's declared FileProvider, and the file must lie
              // inside one of its configured paths, otherwise getUriForFile throws
              // IllegalArgumentException.
              val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
              // The chooser shares the file's URI as a stream, and the group name appears in both
              // the subject and the chooser title.
              context.startActivity(
                 Intent.createChooser(
                       Intent("android.intent.action.SEND")
                          .setType("text/csv")
                          .putExtra("android.intent.extra.STREAM", uri)
                          .putExtra("android.intent.extra.SUBJECT", "Annexe — " + groupName)
                          .addFlags(1),
                       "Annexe — " + groupName
                    )
                    .addFlags(268435456)
              )
           }
      }
   }
}
