/*
 * Process-wide registry reached through its static instance. It holds a short-number metadata
 * cache, an alternate-formats cache and a MetadataLoader pointed at a phone-number metadata
 * resource path.
 */
package app.phone;

import app.core.metadata.AlternateFormatsCache;
import app.core.metadata.ShortMetadataCache;
import app.formats.AlternateSupplier;
import app.loader.MetadataLoader;
import app.parsing.MetadataSupplier;
import app.payment.PaymentEngine;

import java.util.concurrent.ConcurrentHashMap;

public final class PhoneMetadataRegistry {
  /**
   * Created eagerly when the class is initialized, so the field initializers below run at that
   * moment.
   */
  public static final PhoneMetadataRegistry instance = new PhoneMetadataRegistry();

  /**
   * Field initializers run before the constructor body, so these three fields are set before any
   * of its statements execute.
   */
  public final ShortMetadataCache shortMetadataCache = new ShortMetadataCache();

  public final AlternateFormatsCache alternateFormatsCache =
      new AlternateFormatsCache();

  public final MetadataLoader metadataLoader = new MetadataLoader("/com/google/i18n/phonenumbers/data/PhoneNumberMetadataProto", 1);

  public PhoneMetadataRegistry() {
    // The remaining sources are built here but not kept.
    new PaymentEngine(new MetadataSupplier(29));
    new PaymentEngine(new AlternateSupplier(29));
    new ConcurrentHashMap<>();
    "/com/google/i18n/phonenumbers/data/ShortNumberMetadataProto".concat("_");
    new ConcurrentHashMap<>();
    new ConcurrentHashMap<>();
    "/com/google/i18n/phonenumbers/data/PhoneNumberAlternateFormatsProto".concat("_");
    new ConcurrentHashMap<>();
    new ConcurrentHashMap<>();
  }
}
