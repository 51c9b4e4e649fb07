package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

import app.budget.BudgetCoroutine;
import app.dispatch2.Dispatcher;
import app.util.lg_2;
import app.util.n1_2;
import app.util.ng_2;
import app.util.rc_2;
import app.util.sf;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

/**
 * Reads an image from a content Uri, decodes it to a Bitmap and passes it to the repository. The
 * outcome is delivered through a continuation slot instead of a return value.
 */
public final class ImageLoader {

    public final Context context;
    public final fd.e_2 repository;

    public ImageLoader(Context context) {
        this.context = context;

        gd.a_2 config = gd.a_2.c;

        fd.f_2 component =
                (fd.f_2) wc.f_2.c().a(fd.f_2.class);

        fd.a_2 api = (fd.a_2) component.a.i(config);

        wc.d_2 executors = component.b;
        Executor executor = (Executor) executors.a.get();

        lg_2 logger = ng_2.a(config.b());

        this.repository = new fd.e_2(api, executor, logger, config);
    }

    /**
     * Open and decode failures resume the slot with an IllegalArgumentException rather than
     * throwing. Otherwise exactly one Task listener completes the slot. The return value is
     * whatever slot.r() yields.
     */
    public Object readBitmap(
            Uri uri,
            ug.c_2 cont
    ) {
        try {
            nh.m_2 slot =
                    new nh.m_2(1, rc_2.b(cont));
            slot.s();

            // openInputStream can return null for some providers, so null is checked before
            // decoding.
            InputStream input =
                    context.getContentResolver().openInputStream(uri);

            if (input == null) {
                slot.resumeWith(
                        n1_2.a(
                                new IllegalArgumentException("Cannot open image")
                        )
                );
                Object out = slot.r();
                Object marker = tg.a_2.COROUTINE_SUSPENDED;
                return out;
            }

            Bitmap bitmap;
            // A throwable from decoding is rethrown after the stream and the error are handed to
            // sf.a. The close below runs only when decoding returns.
            try {
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    sf.a(input, error);
                }
            }
            input.close();

            // decodeStream returns null when the data cannot be decoded, so null is reported as a
            // failure instead of being passed on.
            if (bitmap == null) {
                slot.resumeWith(
                        n1_2.a(
                                new IllegalArgumentException("Cannot decode image")
                        )
                );
                Object out = slot.r();
                Object marker = tg.a_2.COROUTINE_SUSPENDED;
                return out;
            }

            bd.a_2 input2 = bd.a_2.a(bitmap);

            Task task = repository.T(input2);

            // A Task calls either its success or its failure listeners, never both, so the slot is
            // resumed once.
            task.addOnSuccessListener(
                    new Dispatcher(new OcrContinuation(slot, 0), 10)
            ).addOnFailureListener(
                    new CredentialResultListener(slot)
            );

            Object result = slot.r();
            Object marker = tg.a_2.COROUTINE_SUSPENDED;
            return result;

        } catch (Throwable t) {
            // This lets the checked IOException from openInputStream escape without declaring it.
            throw sneakyThrow(t);
        }
    }

    /**
     * Same flow as readBitmap, but IOException is declared, OcrContinuation gets tag 1, and
     * failures go to TaskResultListener.
     */
    public Object readBitmapAsync(
            Uri uri,
            BudgetCoroutine cont
    ) throws IOException {

        nh.m_2 slot =
                new nh.m_2(1, rc_2.b(cont));
        slot.s();

        InputStream input =
                context.getContentResolver().openInputStream(uri);

        if (input == null) {
            slot.resumeWith(
                    n1_2.a(
                            new IllegalArgumentException("Cannot open image")
                    )
            );
            Object out = slot.r();
            Object marker = tg.a_2.COROUTINE_SUSPENDED;
            return out;
        }

        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(input);
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                sf.a(input, error);
            }
        }
        input.close();

        if (bitmap == null) {
            slot.resumeWith(
                    n1_2.a(
                            new IllegalArgumentException("Cannot decode image")
                    )
            );
            Object out = slot.r();
            Object marker = tg.a_2.COROUTINE_SUSPENDED;
            return out;
        }

        bd.a_2 input2 =
                bd.a_2.a(bitmap);

        Task task =
                repository.T(input2);

        task.addOnSuccessListener(
                new Dispatcher(new OcrContinuation(slot, 1), 10)
        ).addOnFailureListener(
                new TaskResultListener(slot)
        );

        Object result = slot.r();
        Object marker = tg.a_2.COROUTINE_SUSPENDED;
        return result;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
