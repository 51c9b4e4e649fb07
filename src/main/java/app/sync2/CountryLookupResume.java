/*
 * Resumable frame for FinanceStore.findCountry, holding a country name, a country code and a
 * CountryEntity between suspensions.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.CountryEntity;

public final class CountryLookupResume extends ug.c_2 {

    public Object result;
    public int label;
    public String countryName;
    public String countryCode;
    public CountryEntity country;

    public final FinanceStore store;

    public CountryLookupResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Whatever findCountry returns is passed back unchanged as the result of this resume.
        return this.store.findCountry(null, this);
    }
}
