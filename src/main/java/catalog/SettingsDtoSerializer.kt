/*
 * Converts SettingsDto, whose six elements are all nullable: one String and five Ints. The
 * descriptor fixes indexes 0 to 5 in the order foodFloorCategoryCode, creditReferenceRateBps,
 * cushionMonths, savingsRateTargetPct, expensiveCreditRateBps, debtRatioLimitPct.
 * childSerializers, both when branches and the encode calls follow the same order. Decoding
 * applies no fallback values here: every element the input omits reaches the constructor as null.
 * Encoding writes an element only when it is non-null or the encoder requests defaults.
 */
package catalog

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object SettingsDtoSerializer: GeneratedSerializer<SettingsDto> {
   override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.talrara.gestionfinancesperso.data.catalog.CatalogJson.SettingsDto", this, 6).apply {
      addElement("foodFloorCategoryCode", true)
      // Every element is marked optional, so an empty object decodes with all six values null.
      addElement("creditReferenceRateBps", true)
      addElement("cushionMonths", true)
      addElement("savingsRateTargetPct", true)
      addElement("expensiveCreditRateBps", true)
      addElement("debtRatioLimitPct", true)
   }
   /**
    * Each slot is wrapped with nullable, matching the nullable decode and encode calls below.
    */
   override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer.nullable, IntSerializer.nullable, IntSerializer.nullable, IntSerializer.nullable, IntSerializer.nullable, IntSerializer.nullable)
   override fun deserialize(decoder: Decoder): SettingsDto {
      val composite = decoder.beginStructure(descriptor)
      var foodFloorCategoryCode: String? = null
      var creditReferenceRateBps: Int? = null
      var cushionMonths: Int? = null
      var savingsRateTargetPct: Int? = null
      var expensiveCreditRateBps: Int? = null
      var debtRatioLimitPct: Int? = null
      mainLoop@ while (true) {
         when (val decodeElementIndex = composite.decodeElementIndex(descriptor)) {
            0 -> {
               // The nullable decode accepts an explicit null as well as a value; a later
               // occurrence of the same index replaces the earlier one.
               foodFloorCategoryCode = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer, foodFloorCategoryCode)
               continue
            }
            1 -> {
               creditReferenceRateBps = composite.decodeNullableSerializableElement(descriptor, 1, IntSerializer, creditReferenceRateBps)
               continue
            }
            2 -> {
               cushionMonths = composite.decodeNullableSerializableElement(descriptor, 2, IntSerializer, cushionMonths)
               continue
            }
            3 -> {
               savingsRateTargetPct = composite.decodeNullableSerializableElement(descriptor, 3, IntSerializer, savingsRateTargetPct)
               continue
            }
            4 -> {
               expensiveCreditRateBps = composite.decodeNullableSerializableElement(descriptor, 4, IntSerializer, expensiveCreditRateBps)
               continue
            }
            5 -> {
               debtRatioLimitPct = composite.decodeNullableSerializableElement(descriptor, 5, IntSerializer, debtRatioLimitPct)
               continue
            }
            // Decoding ends on DECODE_DONE; any index above 5 throws UnknownFieldException.
            CompositeDecoder.DECODE_DONE -> break
            else -> throw UnknownFieldException(decodeElementIndex)
         }
      }
      composite.endStructure(descriptor)
      // Locals go straight to the constructor; for example, input holding only cushionMonths = 6
      // gives cushionMonths 6 and the other five fields null.
      return SettingsDto(
         foodFloorCategoryCode = foodFloorCategoryCode,
         creditReferenceRateBps = creditReferenceRateBps,
         cushionMonths = cushionMonths,
         savingsRateTargetPct = savingsRateTargetPct,
         expensiveCreditRateBps = expensiveCreditRateBps,
         debtRatioLimitPct = debtRatioLimitPct,
      )
   }
   /**
    * Each element is tested separately, so the output holds exactly the non-null fields in index
    * order.
    */
   override fun serialize(
      encoder: Encoder,
      `value`: SettingsDto,
   ) {
      with(encoder.beginStructure(descriptor)) {
         // Null is the default for every element, so a null value is left out unless defaults are
         // forced; a value of 0 is non-null and is written.
         if (shouldEncodeElementDefault(descriptor, 0) || `value`.foodFloorCategoryCode != null) {
            encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.foodFloorCategoryCode)
         }
         if (shouldEncodeElementDefault(descriptor, 1) || `value`.creditReferenceRateBps != null) {
            encodeNullableSerializableElement(descriptor, 1, IntSerializer, value.creditReferenceRateBps)
         }
         if (shouldEncodeElementDefault(descriptor, 2) || `value`.cushionMonths != null) {
            encodeNullableSerializableElement(descriptor, 2, IntSerializer, value.cushionMonths)
         }
         if (shouldEncodeElementDefault(descriptor, 3) || `value`.savingsRateTargetPct != null) {
            encodeNullableSerializableElement(descriptor, 3, IntSerializer, value.savingsRateTargetPct)
         }
         if (shouldEncodeElementDefault(descriptor, 4) || `value`.expensiveCreditRateBps != null) {
            encodeNullableSerializableElement(descriptor, 4, IntSerializer, value.expensiveCreditRateBps)
         }
         if (shouldEncodeElementDefault(descriptor, 5) || `value`.debtRatioLimitPct != null) {
            encodeNullableSerializableElement(descriptor, 5, IntSerializer, value.debtRatioLimitPct)
         }
         // Closing the structure after all six checks finishes the object even when none of them
         // wrote anything.
         endStructure(descriptor)
      }
   }
}
