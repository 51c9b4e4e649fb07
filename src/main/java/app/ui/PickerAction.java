package app.ui;

import ch.a_2;
import d.i;
import f.j_2;
import g.d_2;
import og.z_2;

public final class PickerAction implements a_2 {
    public final int kind;
    public final i launcher;

    public PickerAction(i pickerLauncher, int i) {
        this.kind = i;
        this.launcher = pickerLauncher;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // A new request object is built on every call.
                j_2 pickerRequest = new j_2();
                pickerRequest.a = d_2.a;
                this.launcher.a(pickerRequest);
                return z_2.a;
            default:
                this.launcher.a("image/*");
                return z_2.a;
        }
    }
}
