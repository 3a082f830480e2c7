package com.google.zxing.aztec.a;

import com.google.zxing.ResultPoint;

/** A pixel position of the detector a: b() is x, c() is y. */
final class b {
    private final int x;
    private final int y;

    b(int x, int y) {
        this.x = x;
        this.y = y;
    }

    ResultPoint a() {
        return new ResultPoint(x, y);
    }

    int b() {
        return x;
    }

    int c() {
        return y;
    }
}
