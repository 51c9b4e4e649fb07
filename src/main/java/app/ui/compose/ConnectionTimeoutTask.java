/*
 * Runs one of two deferred actions, chosen by which constructor built it. Mode 0 writes isReader
 * into an o0.u0_2 holder. Mode 1 builds a timeout report that names the kind of connection and
 * appends the writer pool and then the reader pool through holder.b and holder.a. It then hands
 * the report, together with the value 5, to d8.z9_2.b and handles the SQLException that follows
 * according to holder.x.
 */
package app.ui.compose;

import android.database.SQLException;

import ch.Function0;
import og.Unit;

public final class ConnectionTimeoutTask implements Function0 {
    public final Object holder;
    /**
     * In mode 0 this is the value written to the holder. In mode 1 it picks "reader" or "writer"
     * for the message.
     */
    public final boolean isReader;
    public final int mode;

    public ConnectionTimeoutTask(b5.e_2 holder, boolean isReader) {
        this.mode = 1;
        this.holder = holder;
        this.isReader = isReader;
    }

    public ConnectionTimeoutTask(o0.u0_2 holder, boolean isReader) {
        this.mode = 0;
        this.isReader = isReader;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ((o0.u0_2)this.holder).setValue(this.isReader);
                return Unit.INSTANCE;
            default:
                b5.e_2 holder = (b5.e_2)this.holder;
                String kind = this.isReader ? "reader" : "writer";
                StringBuilder builder = new StringBuilder();
                // The report is assembled in a fixed order: a heading, the writer pool dump, then
                // the reader pool dump.
                builder.append("Timed out attempting to acquire a " + kind + " connection.");
                builder.append("\n\nWriter pool:\n");
                holder.b.d(builder);
                builder.append("Reader pool:");
                builder.append('\n');
                holder.a.d(builder);
                String message = builder.toString();
                try {
                    // The call never returns normally; it raises the SQL error.
                    d8.z9_2.b(5, message);
                    throw null;
                } catch (SQLException exception) {
                    // A policy of 1 rethrows the exception to the caller. A policy of 2 prints its
                    // stack trace and returns Unit. Any other value returns Unit without output.
                    int policy = holder.x;
                    if (policy == 1) {
                        throw exception;
                    }
                    if (policy == 2) {
                        exception.printStackTrace();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
