/*
 * Locates an Aztec symbol in a BitMatrix and returns its sampled module grid, corners, compact
 * flag and two mode-message counts. a(boolean) chains the steps: a() estimates the center, a(b)
 * counts the rings around it and fixes the inner corners, a(ResultPoint[]) reads and
 * error-corrects the mode message around those corners, and GridSampler maps the symbol to a
 * square matrix. The steps pass results through the fields e, b, f, c and d, so they must run in
 * that order on one instance. Any failed step throws NotFoundException.
 */
package com.google.zxing.aztec.a;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.common.detector.WhiteRectangleDetector;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

public final class a {
    /**
     * One 12-bit reference pattern per rotation, matched by a(int[], int).
     */
    private static final int[] g = {3808, 476, 2107, 1799};
    /**
     * Compact flag: true when the ring walk ends at 5 rings, false when it ends at 7.
     */
    private boolean b;
    private final BitMatrix a_3;
    /**
     * d and c are the corrected mode-message fields plus one; f is the rotation and e the ring
     * count.
     */
    private int d;
    private int c;
    private int f;
    private int e;

    public a(BitMatrix image) {
        this.a_3 = image;
    }

    private static float a(ResultPoint p1, ResultPoint p2) {
        return MathUtils.distance(p1.getX(), p1.getY(), p2.getX(), p2.getY());
    }

    /**
     * Corrects the mode message. The bits are cut into 4-bit words from the low end, filling the
     * array backwards so the first words are most significant; the first drop words are data and
     * the other skip words are checks. Compact: 7 words, 2 data, result 0 to 255; full: 10 words,
     * 4 data, result 0 to 65535.
     */
    private static int a(long sourceBits, boolean compact) throws NotFoundException {
        int gfSize;
        int drop;
        if (compact) {
            gfSize = 7;
            drop = 2;
        } else {
            gfSize = 10;
            drop = 4;
        }
        int skip = gfSize - drop;
        int[] bitsArray = new int[gfSize];
        for (int i = bitsArray.length - 1; i >= 0; i--) {
            bitsArray[i] = ((int) sourceBits) & 15;
            sourceBits >>= 4;
        }
        try {
            new ReedSolomonDecoder(GenericGF.AZTEC_PARAM).decode(bitsArray, skip);
            int result = 0;
            for (int i = 0; i < drop; i++) {
                result = (result << 4) + bitsArray[i];
            }
            return result;
        } catch (ReedSolomonException e) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * Steps unit by unit from pointA toward pointB, counting samples whose color differs from
     * pointA's. At most 10% or at least 90% differing counts as uniform: 1 if the segment is set,
     * -1 if it is unset; anything between gives 0. Example: 1 change in 20 from a set start gives
     * 0.05 and returns 1.
     */
    private int a(b pointA, b pointB) {
        float dist = b(pointA, pointB);
        float xDiff = (pointB.b() - pointA.b()) / dist;
        float yDiff = (pointB.c() - pointA.c()) / dist;
        float x = (float) pointA.b();
        float y = (float) pointA.c();
        boolean initColor = this.a_3.get(pointA.b(), pointA.c());
        int errCount = 0;
        for (int i = 0; ((float) i) < dist; i++) {
            x += xDiff;
            y += yDiff;
            if (this.a_3.get(MathUtils.round(x), MathUtils.round(y)) != initColor) {
                errCount++;
            }
        }
        float edgeScore = ((float) errCount) / dist;
        if (edgeScore <= 0.1f || edgeScore >= 0.9f) {
            return edgeScore <= 0.1f == initColor ? 1 : -1;
        } else {
            return 0;
        }
    }

    /**
     * Samples size points from p1, spaced distance/size apart, so p2 itself is never read; the
     * first sample becomes the highest bit, e.g. bit 9 when size is 10.
     */
    private int a(ResultPoint p1, ResultPoint p2, int size) {
        int result = 0;
        float d = a(p1, p2);
        float moduleSize = d / ((float) size);
        float px = p1.getX();
        float py = p1.getY();
        float dx = (moduleSize * (p2.getX() - p1.getX())) / d;
        float dy = (moduleSize * (p2.getY() - p1.getY())) / d;
        for (int i = 0; i < size; i++) {
            if (this.a_3.get(MathUtils.round((((float) i) * dx) + px), MathUtils.round((((float) i) * dy) + py))) {
                result |= 1 << ((size - i) - 1);
            }
        }
        return result;
    }

    /**
     * Takes each side's first two samples and its last sample, 12 bits in all, rotates them right
     * by one, and returns the first index of g within 2 differing bits.
     */
    private static int a(int[] sides, int length) throws NotFoundException {
        int sum = 0;
        for (int side : sides) {
            sum = (sum << 3) + ((side & 1) + ((side >> (length - 2)) << 1));
        }
        int rotation;
        int n = ((sum & 1) << 11) + (sum >> 1);
        for (rotation = 0; rotation < 4; rotation++) {
            if (Integer.bitCount(g[rotation] ^ n) <= 2) {
                return rotation;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Runs twice: WhiteRectangleDetector, or else diagonal walks over unset pixels from points 7
     * pixels off center, first around the image center, then with a 15-pixel box around the first
     * mean; the rounded mean of the second set of corners is returned.
     */
    private b a() {
        ResultPoint pointA;
        ResultPoint pointB;
        ResultPoint pointC;
        ResultPoint pointD;
        try {
            ResultPoint[] cornerPoints = new WhiteRectangleDetector(this.a_3).detect();
            pointA = cornerPoints[0];
            pointB = cornerPoints[1];
            pointC = cornerPoints[2];
            pointD = cornerPoints[3];
        } catch (NotFoundException e) {
            int cx = this.a_3.getWidth() / 2;
            int cy = this.a_3.getHeight() / 2;
            pointA = a(new b(cx + 7, cy - 7), false, 1, -1).a();
            pointB = a(new b(cx + 7, cy + 7), false, 1, 1).a();
            pointC = a(new b(cx - 7, cy + 7), false, -1, 1).a();
            pointD = a(new b(cx - 7, cy - 7), false, -1, -1).a();
        }
        int cx2 = MathUtils.round(((((pointA.getX() + pointD.getX()) + pointB.getX()) + pointC.getX()) / 4.0f) + 0.0f);
        int cy2 = MathUtils.round(((((pointA.getY() + pointD.getY()) + pointB.getY()) + pointC.getY()) / 4.0f) + 0.0f);
        try {
            ResultPoint[] cornerPoints = new WhiteRectangleDetector(this.a_3, 15, cx2, cy2).detect();
            pointA = cornerPoints[0];
            pointB = cornerPoints[1];
            pointC = cornerPoints[2];
            pointD = cornerPoints[3];
        } catch (NotFoundException e) {
            pointA = a(new b(cx2 + 7, cy2 - 7), false, 1, -1).a();
            pointB = a(new b(cx2 + 7, cy2 + 7), false, 1, 1).a();
            pointC = a(new b(cx2 - 7, cy2 + 7), false, -1, 1).a();
            pointD = a(new b(cx2 - 7, cy2 - 7), false, -1, -1).a();
        }
        return new b(MathUtils.round(((((pointA.getX() + pointD.getX()) + pointB.getX()) + pointC.getX()) / 4.0f) + 0.0f), MathUtils.round(((((pointA.getY() + pointD.getY()) + pointB.getY()) + pointC.getY()) / 4.0f) + 0.0f));
    }

    /**
     * Runs over pixels of the given color along (dx, dy), then along x only, then along y only,
     * each leg ending on the last in-bounds pixel of that color; init.b() and init.c() are used as
     * the x and y passed to BitMatrix.get.
     */
    private b a(b init, boolean color, int dx, int dy) {
        int x = init.b() + dx;
        int y = init.c() + dy;
        while (a(x, y) && this.a_3.get(x, y) == color) {
            x += dx;
            y += dy;
        }
        x -= dx;
        y -= dy;
        while (a(x, y) && this.a_3.get(x, y) == color) {
            x += dx;
        }
        x -= dx;
        while (a(x, y) && this.a_3.get(x, y) == color) {
            y += dy;
        }
        return new b(x, y - dy);
    }

    /**
     * Places the corners at dimension/2 ± e; e = 5 and c = 1 give dimension 15 and coordinates 2.5
     * and 12.5.
     */
    private BitMatrix a(BitMatrix image, ResultPoint corner0, ResultPoint corner1, ResultPoint corner2, ResultPoint corner3) throws NotFoundException {
        GridSampler sampler = GridSampler.getInstance();
        int dimension = b();
        float low = (((float) dimension) / 2.0f) - ((float) this.e);
        float high = (((float) dimension) / 2.0f) + ((float) this.e);
        return sampler.sampleGrid(image, dimension, dimension, low, low, high, low, high, high, low, high, corner0.getX(), corner0.getY(), corner1.getX(), corner1.getY(), corner2.getX(), corner2.getY(), corner3.getX(), corner3.getY());
    }

    /**
     * Each side gives 2e samples. Dropping the three used for rotation, and the middle one when
     * full, leaves 7 bits per side when compact or 10 when full, read from side f onward: the 28
     * or 40 bits that a(long, boolean) expects.
     */
    private void a(ResultPoint[] bullsEyeCorners) throws NotFoundException {
        if (a(bullsEyeCorners[0]) && a(bullsEyeCorners[1]) && a(bullsEyeCorners[2]) && a(bullsEyeCorners[3])) {
            int length = this.e * 2;
            int[] sides = {a(bullsEyeCorners[0], bullsEyeCorners[1], length), a(bullsEyeCorners[1], bullsEyeCorners[2], length), a(bullsEyeCorners[2], bullsEyeCorners[3], length), a(bullsEyeCorners[3], bullsEyeCorners[0], length)};
            this.f = a(sides, length);
            long parameterData = 0;
            for (int i = 0; i < 4; i++) {
                int side = sides[(this.f + i) % 4];
                if (this.b) {
                    parameterData = (parameterData << 7) + ((long) ((side >> 1) & 127));
                } else {
                    parameterData = (parameterData << 10) + ((long) (((side >> 2) & 992) + ((side >> 1) & 31)));
                }
            }
            int correctedData = a(parameterData, this.b);
            if (this.b) {
                // Compact: c comes from the top 2 of 8 bits (1..4) and d from the low 6 (1..64);
                // full: the top 5 of 16 bits (1..32) and the low 11 (1..2048).
                this.c = (correctedData >> 6) + 1;
                this.d = (correctedData & 63) + 1;
                return;
            }
            this.c = (correctedData >> 11) + 1;
            this.d = (correctedData & 2047) + 1;
            return;
        }
        throw NotFoundException.getNotFoundInstance();
    }

    private boolean a(int x, int y) {
        return x >= 0 && x < this.a_3.getWidth() && y >= 0 && y < this.a_3.getHeight();
    }

    /**
     * Pulls each point 3 pixels back along the diagonal it was found on, and requires all four
     * edges to score the same nonzero value.
     */
    private boolean a(b pointA, b pointB, b pointC, b pointD) {
        b temp0 = new b(pointA.b() - 3, pointA.c() + 3);
        b temp1 = new b(pointB.b() - 3, pointB.c() - 3);
        b temp2 = new b(pointC.b() + 3, pointC.c() - 3);
        b temp3 = new b(pointD.b() + 3, pointD.c() + 3);
        int cInit = a(temp3, temp0);
        return cInit != 0 && a(temp0, temp1) == cInit && a(temp1, temp2) == cInit && a(temp2, temp3) == cInit;
    }

    private boolean a(ResultPoint point) {
        return a(MathUtils.round(point.getX()), MathUtils.round(point.getY()));
    }

    /**
     * Walks the four diagonals over alternating colors, set pixels first, one ring per pass. From
     * e = 3 on, the new side over the old, times e/(e + 2), must lie in 0.75..1.25 and the edges
     * must be uniform, or the walk stops; e.g. a side growing from 30 to 50 at e = 3 gives 1. Only
     * 5 or 7 rings pass.
     */
    private ResultPoint[] a(b pCenter) throws NotFoundException {
        boolean color = true;
        this.e = 1;
        b pina = pCenter;
        b pinb = pCenter;
        b pinc = pCenter;
        b pind = pCenter;
        while (this.e < 9) {
            b pout = a(pind, color, 1, -1);
            b pinb2 = a(pinb, color, 1, 1);
            b pinc2 = a(pinc, color, -1, 1);
            b pina2 = a(pina, color, -1, -1);
            if (this.e <= 2) {
                color = !color;
                this.e++;
                pina = pina2;
                pinc = pinc2;
                pinb = pinb2;
                pind = pout;
            } else {
                float ratio = (b(pina2, pout) * ((float) this.e)) / (b(pina, pind) * ((float) (this.e + 2)));
                if (ratio < 0.75f || ratio > 1.25f || !a(pout, pinb2, pinc2, pina2)) {
                    break;
                }
                color = !color;
                this.e++;
                pina = pina2;
                pinc = pinc2;
                pinb = pinb2;
                pind = pout;
            }
        }
        if (this.e == 5 || this.e == 7) {
            this.b = this.e == 5;
            // The half-pixel offsets move the corners outward; the square then grows from 2e - 3
            // to 2e, 7 to 10 when compact.
            return a(new ResultPoint[]{new ResultPoint(((float) pind.b()) + 0.5f, ((float) pind.c()) - 0.5f), new ResultPoint(((float) pinb.b()) + 0.5f, ((float) pinb.c()) + 0.5f), new ResultPoint(((float) pinc.b()) - 0.5f, ((float) pinc.c()) + 0.5f), new ResultPoint(((float) pina.b()) - 0.5f, ((float) pina.c()) - 0.5f)}, (this.e * 2) - 3, this.e * 2);
        }
        throw NotFoundException.getNotFoundInstance();
    }

    private static ResultPoint[] a(ResultPoint[] cornerPoints, float cDistance, float oDistance) {
        float centerRatio = oDistance / (cDistance * 2.0f);
        float centerDx = cornerPoints[0].getX() - cornerPoints[2].getX();
        float centerDy = cornerPoints[0].getY() - cornerPoints[2].getY();
        float centerX = (cornerPoints[0].getX() + cornerPoints[2].getX()) / 2.0f;
        float centerY = (cornerPoints[0].getY() + cornerPoints[2].getY()) / 2.0f;
        ResultPoint point0 = new ResultPoint((centerDx * centerRatio) + centerX, (centerDy * centerRatio) + centerY);
        ResultPoint point2 = new ResultPoint(centerX - (centerDx * centerRatio), centerY - (centerDy * centerRatio));
        centerDx = cornerPoints[1].getX() - cornerPoints[3].getX();
        centerDy = cornerPoints[1].getY() - cornerPoints[3].getY();
        centerX = (cornerPoints[1].getX() + cornerPoints[3].getX()) / 2.0f;
        centerY = (cornerPoints[1].getY() + cornerPoints[3].getY()) / 2.0f;
        return new ResultPoint[]{point0, new ResultPoint((centerDx * centerRatio) + centerX, (centerDy * centerRatio) + centerY), point2, new ResultPoint(centerX - (centerDx * centerRatio), centerY - (centerDy * centerRatio))};
    }

    private static float b(b p1, b p2) {
        return MathUtils.distance(p1.b(), p1.c(), p2.b(), p2.c());
    }

    /**
     * Grid side in modules: compact 4c + 11; full 4c + 15, plus 2 for each started group of 8
     * layers beyond 4; c = 5 gives 37 and c = 12 gives 67.
     */
    private int b() {
        if (this.b) {
            return (this.c * 4) + 11;
        }
        if (this.c <= 4) {
            return (this.c * 4) + 15;
        }
        return ((this.c * 4) + 15) + ((((this.c - 4) / 8) + 1) * 2);
    }

    private ResultPoint[] b(ResultPoint[] bullsEyeCorners) {
        return a(bullsEyeCorners, this.e * 2, b());
    }

    /**
     * A mirrored read swaps corners 0 and 2 before the mode message is read; the returned corners
     * are the inner ones scaled to the full grid size from b().
     */
    public AztecDetectorResult a(boolean isMirror) throws NotFoundException {
        b pCenter = a();
        ResultPoint[] bycorners = a(pCenter);
        if (isMirror) {
            ResultPoint temp = bycorners[0];
            bycorners[0] = bycorners[2];
            bycorners[2] = temp;
        }
        a(bycorners);
        BitMatrix bits = a(this.a_3, bycorners[this.f % 4], bycorners[(this.f + 1) % 4], bycorners[(this.f + 2) % 4], bycorners[(this.f + 3) % 4]);
        return new AztecDetectorResult(bits, b(bycorners), this.b, this.d, this.c);
    }
}
