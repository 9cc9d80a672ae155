package com.ixdelix.bleoperator.connect.fastble.a;

import com.ixdelix.bleoperator.connect.fastble.data.b;

import java.util.List;

/**
 * A scan's events: a(boolean) started or not, a(device) every advertisement heard, b(device) each
 * new device, a(list) finished with the devices found.
 */
public abstract class i {
    public abstract void a(boolean success);

    public void a(b device) {
    }

    public abstract void b(b device);

    public abstract void a(List<b> devices);
}
