/*
 * Holds a polynomial over a GaloisField as a coefficient array, highest degree first. The
 * constructor normalizes the array so the leading coefficient is nonzero, except for the zero
 * polynomial [0]. isZero and degree rely on that form. add XORs the aligned coefficients and
 * builds a new normalized result. toString writes each nonzero term as a power of a, using the
 * field's logTable.
 */
package galois;

/**
 * 功能概述：表示伽罗瓦域（Galois Field）上单变量多项式的类。
 * * 该类基于底层的 {@link GaloisField} (GF) 域，所有多项式的系数都属于该域。
 * 它支持多项式的创建和加法等操作。
 *
 */
public final class GaloisPoly {

    public final GaloisField field; // 该多项式所属的伽罗瓦域
    public final int[] coefficients; // 多项式的系数数组，系数存储在域 GF(2^m) 中，最高次幂对应 coefficients[0]

    /**
     * 构造函数：使用给定的系数数组创建多项式。
     *
     * @param field GaloisField 域。
     * @param coefficients 多项式的系数数组。coefficients[k] 对应 x^(length - 1 - k) 的系数。
     */
    public GaloisPoly(GaloisField field, int[] coefficients) {
        // An empty array is rejected, so every polynomial has at least one coefficient.
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int coefficientsLength = coefficients.length;
        // 检查是否存在领先系数（最高次幂）为 0 的情况，如果是，则找到第一个非零系数的位置
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            // 找到第一个非零系数
            int firstNonZero = 1;
            // Scans past the leading zeros. For example, [0,0,5,1] stops at index 2 and keeps
            // [5,1], which has degree 1.
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == coefficientsLength) {
                // 如果所有系数都是 0，则这是零多项式
                this.coefficients = new int[]{0};
            } else {
                // 裁剪掉领先的零系数
                this.coefficients = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients,
                        firstNonZero,
                        this.coefficients,
                        0,
                        this.coefficients.length);
            }
        } else {
            // An array with a nonzero lead, or with a single element, is kept by reference, so
            // later writes by the caller change this polynomial.
            this.coefficients = coefficients;
        }
    }

    /**
     * 检查该多项式是否是零多项式（即所有系数都为 0）。
     * @return 如果是零多项式，则为 true。
     */
    public final boolean isZero() {
        // This works only because of normalization: a leading 0 appears only in the zero
        // polynomial.
        return coefficients[0] == 0;
    }

    /**
     * 计算多项式的度数（最高幂）。
     * @return 多项式的最高幂。
     */
    public final int degree() {
        // The zero polynomial reports degree 0.
        return coefficients.length - 1;
    }

    /**
     * 在 GF 域中两个多项式相加。
     * 在二进制扩展域 GF(2^m) 中，加法等同于逐项 XOR 运算。
     *
     * @param other 另一个要加的多项式。
     * @return 两个多项式相加后的结果。
     */
    public final GaloisPoly add(GaloisPoly other) {
        // GaloisField does not override equals, so only the same field instance passes this check.
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        // When one side is zero, the other operand itself is returned, not a copy.
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }

        int[] smallerCoefficients = this.coefficients; // 长度较短的多项式系数
        int[] largerCoefficients = other.coefficients; // 长度较长的多项式系数
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        // 创建结果数组，长度与较长的多项式相同
        int[] sumDiff = new int[largerCoefficients.length];
        // 计算长度差
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        // 复制较长多项式的高次幂部分
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

        // 逐项进行 XOR 加法 (GF(2^m) 加法)
        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            // For example, [1,2,3] + [5,3] has lengthDiff 1 and gives [1, 2 XOR 5 = 7, 3 XOR 3 =
            // 0], which is [1,7,0].
            sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
        }

        // The constructor trims leading zeros left by cancellation. For example, [3,5] + [3,1]
        // gives [0,4], which becomes [4].
        return new GaloisPoly(field, sumDiff);
    }


    /**
     * 调试和显示使用的多项式的字符串表示。
     */
    @Override
    public final String toString() {
        if (isZero()) {
            return "0";
        }
        StringBuilder result = new StringBuilder(8 * degree());
        // Walks from the highest degree down. The index length-1-degree maps each degree back to
        // its array position.
        for (int degree = degree(); degree >= 0; degree--) {
            int coefficient = coefficients[coefficients.length - 1 - degree];
            if (coefficient != 0) {
                if (coefficient < 0) {
                    if (degree == degree()) {
                        result.append("-");
                    } else {
                        result.append(" - ");
                    }
                    coefficient = -coefficient;
                } else if (result.length() > 0) {
                    result.append(" + ");
                }
                // Constant terms and coefficients other than 1 are written as a power of a taken
                // from logTable, while a coefficient of 1 on x is left implicit. In the
                // 256-element QR field logTable[2] is 1, so [1,0,2] prints as x^2 + a.
                if (degree == 0 || coefficient != 1) {
                    // 0 没有对数
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    int alphaPower = field.logTable[coefficient];
                    if (alphaPower == 0) {
                        result.append('1');
                    } else if (alphaPower == 1) {
                        result.append('a');
                    } else {
                        result.append("a^");
                        result.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}
