package galois;

/**
 * 伽罗瓦域 (Galois Field / Finite Field) 运算实现。
 * 该类使用预计算的指数表（expTable）和对数表（logTable）来加速乘法运算。
 */
public final class GaloisField {

    /**
     * Exponent table construction: each step doubles x. Once x reaches size, it XORs in the
     * primitive polynomial and masks to size - 1. For 0x11D and size 256, 128 doubles to 256, and
     * 256 ^ 0x11D gives 29.
     */
    public static final GaloisField QR_CODE_FIELD_256;

    private static final int UNUSED = 0;

    public final int primitive;
    public final int size;
    public final int generatorBase;
    public final int[] expTable; // 指数表（从 2 创建）
    public final int[] logTable; // 对数表
    public final GaloisPoly zero;

    // 预定义的常用域（只保留 QR_CODE_FIELD_256，其余实例仅被构造）
    static {
        new GaloisField(0x1069, 4096, 1); // x^12 + x^6 + x^5 + x^3 + 1
        new GaloisField(0x409, 1024, 1);   // x^10 + x^3 + 1
        new GaloisField(0x43, 64, 1);    // x^6 + x + 1
        new GaloisField(0x13, 16, 1);     // x^4 + x + 1
        QR_CODE_FIELD_256 = new GaloisField(0x011D, 256, 0); // x^8 + x^4 + x^3 + x^2 + 1
        new GaloisField(0x012D, 256, 1); // x^8 + x^5 + x^3 + x^2 + 1
    }

    public GaloisField(int primitive, int size, int b) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = b;

        expTable = new int[size];
        logTable = new int[size];
        // 初始化指数表 expTable，计算 2 的幂，并处理模运算（多项式模约简）
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x *= 2;
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        // 计算对数表 logTable
        for (int i = 0; i < size - 1; i++) {
            // Index size - 1 is left out, so logTable[1] keeps 0 even when the powers wrap back to
            // 1.
            logTable[expTable[i]] = i;
        }
        // logTable[0] == 0 但这不应用于计算
        zero = new GaloisPoly(this, new int[]{0});
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // 核心操作：利用对数性质 log(a*b) = log(a) + log(b) 进行快速乘法
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    @Override
    public final String toString() {
        return "GF(0x" + Integer.toHexString(primitive) + ',' + size + ')';
    }
}
