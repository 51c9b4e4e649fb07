/*
 * No-argument callback that sets HomeViewModel.couponValid to true for variant 0, or to false for
 * any other variant, using a compare-and-set retry loop.
 */
package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class CouponValidLambda implements Function0 {
    public final int variant;
    public final HomeViewModel owner;

    public CouponValidLambda(HomeViewModel vm, int variant) {
        this.variant = variant;
        this.owner = vm;
    }

    @Override
    public final Object invoke() {
        return switch (this.variant) {
            case 0 -> {
                MutableStateFlow mutableStateFlow = this.owner.couponValid;
                Object value;
                // Reads the current value and retries compareAndSet until no other writer has
                // changed it in between. The Boolean cast makes a null or non-Boolean value in the
                // flow fail before any write happens.
                do {
                    value = mutableStateFlow.getValue();
                    ((Boolean) value).getClass();
                } while (!mutableStateFlow.compareAndSet(value, Boolean.TRUE));
                yield Unit.INSTANCE;
            }
            default -> {
                MutableStateFlow mutableStateFlow = this.owner.couponValid;
                Object value;
                do {
                    value = mutableStateFlow.getValue();
                    ((Boolean) value).getClass();
                } while (!mutableStateFlow.compareAndSet(value, Boolean.FALSE));
                yield Unit.INSTANCE;
            }
        };
    }
}
