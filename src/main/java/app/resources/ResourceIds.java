/*
 * Supplies fixed data for reading groups of styled attributes: int arrays of attribute ids, and
 * small int constants that name positions within such arrays. The ID_ constants are compile-time
 * constants and need no class initialization. Each IDS_ array is built by the static initializer
 * when the class is first initialized, and that one instance is then shared by all readers.
 * Constant values repeat across names (ID_A1, ID_A3 and ID_D1 are all 0), so a constant means
 * something only together with the array it was written for, and editing either side means keeping
 * the two in step.
 */
package app.resources;

// Attribute index constants and attribute id arrays used when reading styled attributes.
public final class ResourceIds {
    /**
     * javac copies the value of a constant field like this one into every class that reads it, so
     * changing a value here does not reach already compiled callers until they are rebuilt as
     * well. Reading such a constant also leaves this class uninitialized, so the static block
     * below does not run for constant-only use.
     */
    public static final int ID_A0 = 2;
    /**
     * A value of 0 marks the first position of some array. ID_A1, ID_A3, ID_D1, ID_E and ID_K4,
     * among others, all hold it, so the value alone never says which array or attribute is meant.
     */
    public static final int ID_A1 = 0;
    public static final int ID_A3 = 0;
    public static final int ID_A5 = 20;
    public static final int ID_A6 = 4;
    /**
     * Positions here reach as high as 64 (ID_W7). A position such as 40 exists only in an array of
     * at least 41 elements, for example IDS_C or IDS_K1; paired with a two-element array like
     * IDS_f, it points past the end.
     */
    public static final int ID_A7 = 40;
    public static final int ID_B0 = 3;
    public static final int ID_B1 = 1;
    public static final int ID_B3 = 1;
    public static final int ID_B5 = 21;
    public static final int ID_B6 = 5;
    public static final int ID_B7 = 41;
    public static final int ID_C0 = 4;
    public static final int ID_C3 = 2;
    public static final int ID_C6 = 6;
    public static final int ID_C7 = 42;
    public static final int ID_D0 = 5;
    public static final int ID_D1 = 0;
    public static final int ID_D3 = 3;
    public static final int ID_D6 = 7;
    public static final int ID_D7 = 43;
    public static final int ID_E = 0;
    public static final int ID_E0 = 6;
    public static final int ID_E1 = 1;
    public static final int ID_E3 = 4;
    public static final int ID_E5 = 0;
    public static final int ID_E6 = 8;
    public static final int ID_E7 = 44;
    public static final int ID_F = 1;
    public static final int ID_F0 = 7;
    public static final int ID_F1 = 2;
    public static final int ID_F3 = 5;
    public static final int ID_F5 = 1;
    public static final int ID_F6 = 9;
    public static final int ID_F7 = 45;
    public static final int ID_G = 2;
    public static final int ID_G0 = 8;
    public static final int ID_G3 = 6;
    public static final int ID_G5 = 2;
    public static final int ID_G6 = 10;
    public static final int ID_G7 = 46;
    public static final int ID_H = 3;
    public static final int ID_H0 = 9;
    public static final int ID_H3 = 7;
    public static final int ID_H5 = 3;
    public static final int ID_H6 = 12;
    public static final int ID_H7 = 47;
    public static final int ID_I = 4;
    public static final int ID_I0 = 10;
    public static final int ID_I3 = 8;
    public static final int ID_I5 = 4;
    public static final int ID_I6 = 14;
    public static final int ID_I7 = 48;
    public static final int ID_J = 5;
    public static final int ID_J0 = 11;
    public static final int ID_J3 = 9;
    public static final int ID_J5 = 5;
    public static final int ID_J7 = 49;
    public static final int ID_K = 6;
    public static final int ID_K0 = 12;
    public static final int ID_K4 = 0;
    public static final int ID_K5 = 6;
    public static final int ID_K6 = 0;
    public static final int ID_K7 = 50;
    public static final int ID_L = 7;
    public static final int ID_L0 = 13;
    public static final int ID_L2 = 0;
    public static final int ID_L3 = 0;
    public static final int ID_L5 = 7;
    public static final int ID_L7 = 51;
    public static final int ID_M = 8;
    public static final int ID_M0 = 14;
    public static final int ID_M2 = 1;
    public static final int ID_M3 = 1;
    public static final int ID_M4 = 0;
    public static final int ID_M6 = 0;
    public static final int ID_M7 = 52;
    public static final int ID_N = 9;
    public static final int ID_N0 = 15;
    public static final int ID_N3 = 2;
    public static final int ID_N4 = 1;
    public static final int ID_N6 = 1;
    public static final int ID_N7 = 53;
    public static final int ID_O = 10;
    public static final int ID_O0 = 16;
    public static final int ID_O3 = 3;
    public static final int ID_O6 = 2;
    public static final int ID_O7 = 54;
    public static final int ID_P = 11;
    public static final int ID_P0 = 17;
    public static final int ID_P3 = 4;
    public static final int ID_P6 = 3;
    /**
     * Values are not contiguous across names: ID_O7 is 54 and ID_P7 is 57, and no constant in the
     * class holds 55 or 56, so the next constant's value cannot be assumed to be one more than the
     * previous one.
     */
    public static final int ID_P7 = 57;
    public static final int ID_Q0 = 18;
    public static final int ID_Q3 = 5;
    public static final int ID_Q6 = 4;
    public static final int ID_Q7 = 58;
    public static final int ID_R = 1;
    public static final int ID_R0 = 19;
    public static final int ID_R2 = 0;
    public static final int ID_R3 = 6;
    public static final int ID_R6 = 5;
    public static final int ID_R7 = 59;
    public static final int ID_S = 2;
    public static final int ID_S0 = 20;
    public static final int ID_S3 = 10;
    public static final int ID_S4 = 0;
    public static final int ID_S6 = 6;
    public static final int ID_S7 = 60;
    public static final int ID_T = 3;
    public static final int ID_T0 = 21;
    public static final int ID_T2 = 0;
    public static final int ID_T3 = 11;
    public static final int ID_T6 = 7;
    public static final int ID_T7 = 61;
    public static final int ID_U = 4;
    public static final int ID_U0 = 22;
    public static final int ID_U2 = 1;
    public static final int ID_U6 = 8;
    public static final int ID_U7 = 62;
    public static final int ID_V = 5;
    public static final int ID_V0 = 23;
    public static final int ID_V1 = 0;
    public static final int ID_V2 = 2;
    public static final int ID_V3 = 0;
    public static final int ID_V4 = 0;
    public static final int ID_V5 = 0;
    public static final int ID_V6 = 9;
    public static final int ID_V7 = 63;
    public static final int ID_W = 6;
    public static final int ID_W0 = 24;
    public static final int ID_W1 = 1;
    public static final int ID_W2 = 3;
    public static final int ID_W3 = 1;
    public static final int ID_W4 = 1;
    public static final int ID_W5 = 1;
    public static final int ID_W6 = 10;
    public static final int ID_W7 = 64;
    public static final int ID_X = 7;
    public static final int ID_X0 = 25;
    public static final int ID_X2 = 4;
    public static final int ID_X4 = 2;
    public static final int ID_X5 = 2;
    public static final int ID_X6 = 11;
    public static final int ID_Y = 8;
    public static final int ID_Y0 = 26;
    public static final int ID_Y1 = 0;
    public static final int ID_Y2 = 5;
    public static final int ID_Y4 = 3;
    public static final int ID_Y5 = 3;
    public static final int ID_Y6 = 12;
    /**
     * Values do not grow with the names: ID_W7 is 64 while ID_Y7 is 0, so a constant's value has
     * to be read, not inferred from its neighbours.
     */
    public static final int ID_Y7 = 0;
    public static final int ID_Z0 = 27;
    public static final int ID_Z1 = 1;
    public static final int ID_Z2 = 6;
    public static final int ID_Z3 = 0;
    public static final int ID_Z4 = 4;
    public static final int ID_Z5 = 4;
    public static final int ID_Z6 = 13;
    public static final int ID_Z7 = 1;
    public static final int ID_a1 = 28;
    public static final int ID_a2 = 2;
    public static final int ID_a3 = 7;
    public static final int ID_a4 = 1;
    public static final int ID_a5 = 5;
    public static final int ID_a6 = 5;
    public static final int ID_a7 = 14;
    public static final int ID_a8 = 2;
    public static final int ID_b1 = 29;
    public static final int ID_b2 = 3;
    public static final int ID_b3 = 8;
    public static final int ID_b5 = 6;
    public static final int ID_b6 = 6;
    public static final int ID_b7 = 15;
    public static final int ID_c0 = 0;
    public static final int ID_c1 = 30;
    public static final int ID_c2 = 4;
    public static final int ID_c3 = 9;
    public static final int ID_c4 = 0;
    public static final int ID_c5 = 7;
    public static final int ID_c6 = 7;
    public static final int ID_c7 = 16;
    public static final int ID_d0 = 1;
    public static final int ID_d1 = 31;
    public static final int ID_d2 = 5;
    public static final int ID_d3 = 10;
    public static final int ID_d4 = 1;
    public static final int ID_d5 = 8;
    public static final int ID_d6 = 8;
    public static final int ID_d7 = 17;
    public static final int ID_d8 = 0;
    public static final int ID_e0 = 2;
    public static final int ID_e1 = 32;
    public static final int ID_e2 = 6;
    public static final int ID_e3 = 11;
    public static final int ID_e5 = 9;
    public static final int ID_e6 = 9;
    public static final int ID_e7 = 18;
    public static final int ID_e8 = 1;
    public static final int ID_f0 = 3;
    public static final int ID_f1 = 33;
    public static final int ID_f2 = 7;
    public static final int ID_f3 = 12;
    public static final int ID_f4 = 0;
    public static final int ID_f6 = 10;
    public static final int ID_f7 = 19;
    public static final int ID_f8 = 2;
    public static final int ID_g0 = 4;
    public static final int ID_g1 = 34;
    public static final int ID_g2 = 8;
    public static final int ID_g3 = 13;
    public static final int ID_g4 = 1;
    public static final int ID_g6 = 11;
    public static final int ID_g7 = 20;
    public static final int ID_g8 = 3;
    public static final int ID_h0 = 5;
    public static final int ID_h1 = 35;
    public static final int ID_h2 = 9;
    public static final int ID_h3 = 14;
    public static final int ID_h4 = 2;
    public static final int ID_h5 = 0;
    public static final int ID_h6 = 12;
    public static final int ID_h7 = 21;
    public static final int ID_h8 = 4;
    public static final int ID_i0 = 6;
    public static final int ID_i1 = 36;
    public static final int ID_i2 = 10;
    public static final int ID_i3 = 15;
    public static final int ID_i5 = 2;
    public static final int ID_i6 = 13;
    public static final int ID_i7 = 22;
    public static final int ID_i8 = 5;
    public static final int ID_j0 = 7;
    public static final int ID_j1 = 37;
    public static final int ID_j2 = 11;
    public static final int ID_j3 = 16;
    public static final int ID_j4 = 0;
    public static final int ID_j5 = 3;
    public static final int ID_j6 = 14;
    public static final int ID_j7 = 23;
    public static final int ID_j8 = 6;
    public static final int ID_k0 = 8;
    public static final int ID_k1 = 39;
    public static final int ID_k2 = 12;
    public static final int ID_k3 = 19;
    public static final int ID_k4 = 1;
    public static final int ID_k5 = 4;
    public static final int ID_k6 = 15;
    public static final int ID_k7 = 24;
    public static final int ID_k8 = 7;
    public static final int ID_l = 0;
    public static final int ID_l0 = 9;
    public static final int ID_l1 = 40;
    public static final int ID_l2 = 15;
    public static final int ID_l3 = 20;
    public static final int ID_l4 = 2;
    public static final int ID_l5 = 5;
    public static final int ID_l6 = 16;
    public static final int ID_l7 = 25;
    public static final int ID_m = 1;
    public static final int ID_m0 = 10;
    public static final int ID_m1 = 41;
    public static final int ID_m2 = 16;
    public static final int ID_m5 = 6;
    public static final int ID_m6 = 17;
    public static final int ID_m7 = 26;
    public static final int ID_n = 2;
    public static final int ID_n0 = 11;
    public static final int ID_n3 = 0;
    public static final int ID_n5 = 7;
    public static final int ID_n6 = 18;
    public static final int ID_n7 = 27;
    public static final int ID_o = 3;
    public static final int ID_o0 = 12;
    public static final int ID_o1 = 0;
    public static final int ID_o2 = 0;
    public static final int ID_o3 = 1;
    public static final int ID_o4 = 0;
    public static final int ID_o5 = 8;
    public static final int ID_o6 = 19;
    public static final int ID_o7 = 28;
    public static final int ID_p = 4;
    public static final int ID_p0 = 13;
    public static final int ID_p1 = 1;
    public static final int ID_p3 = 2;
    public static final int ID_p4 = 1;
    public static final int ID_p5 = 9;
    public static final int ID_p6 = 20;
    public static final int ID_p7 = 29;
    public static final int ID_q = 5;
    public static final int ID_q0 = 14;
    public static final int ID_q1 = 2;
    public static final int ID_q2 = 0;
    public static final int ID_q4 = 2;
    public static final int ID_q5 = 10;
    public static final int ID_q6 = 21;
    public static final int ID_q7 = 30;
    public static final int ID_r = 6;
    public static final int ID_r0 = 15;
    public static final int ID_r1 = 3;
    public static final int ID_r2 = 1;
    public static final int ID_r3 = 1;
    public static final int ID_r5 = 11;
    public static final int ID_r6 = 22;
    public static final int ID_r7 = 31;
    public static final int ID_s = 7;
    public static final int ID_s0 = 16;
    public static final int ID_s1 = 4;
    public static final int ID_s3 = 2;
    public static final int ID_s5 = 12;
    public static final int ID_s6 = 23;
    public static final int ID_s7 = 32;
    public static final int ID_t0 = 17;
    public static final int ID_t1 = 5;
    public static final int ID_t3 = 3;
    public static final int ID_t5 = 13;
    public static final int ID_t6 = 24;
    public static final int ID_t7 = 33;
    public static final int ID_u1 = 6;
    public static final int ID_u3 = 4;
    public static final int ID_u5 = 14;
    public static final int ID_u6 = 25;
    public static final int ID_u7 = 34;
    public static final int ID_v = 0;
    public static final int ID_v2 = 0;
    public static final int ID_v3 = 6;
    public static final int ID_v5 = 15;
    public static final int ID_v7 = 35;
    public static final int ID_w = 1;
    public static final int ID_w0 = 3;
    public static final int ID_w1 = 0;
    public static final int ID_w2 = 1;
    public static final int ID_w3 = 7;
    public static final int ID_w5 = 16;
    public static final int ID_w6 = 0;
    public static final int ID_w7 = 36;
    public static final int ID_x = 2;
    public static final int ID_x1 = 1;
    public static final int ID_x2 = 2;
    public static final int ID_x3 = 8;
    public static final int ID_x5 = 17;
    public static final int ID_x6 = 1;
    public static final int ID_x7 = 37;
    public static final int ID_y0 = 0;
    public static final int ID_y1 = 2;
    public static final int ID_y3 = 9;
    public static final int ID_y5 = 18;
    public static final int ID_y6 = 2;
    public static final int ID_y7 = 38;
    public static final int ID_z0 = 1;
    public static final int ID_z5 = 19;
    public static final int ID_z6 = 3;
    public static final int ID_z7 = 39;
    /**
     * Each array field is a blank final, so the compiler requires the static block to assign it
     * exactly once. A field added here without an assignment, or assigned twice, stops the class
     * from compiling.
     */
    public static final int[] IDS_a;
    /**
     * final fixes which array object the field refers to, and every reader obtains that same
     * object. Unlike reading an ID_ constant, the first read of an array field triggers class
     * initialization.
     */
    public static final int[] IDS_b;
    public static final int[] IDS_c;
    public static final int[] IDS_d;
    public static final int[] IDS_e;
    public static final int[] IDS_f;
    public static final int[] IDS_g;
    public static final int[] IDS_h;
    public static final int[] IDS_i;
    public static final int[] IDS_j;
    public static final int[] IDS_k;
    public static final int[] IDS_t;
    public static final int[] IDS_u;
    public static final int[] IDS_y;
    public static final int[] IDS_z;
    public static final int[] IDS_A;
    public static final int[] IDS_B;
    public static final int[] IDS_C;
    public static final int[] IDS_D;
    public static final int[] IDS_Q;
    public static final int[] IDS_Z;
    public static final int[] IDS_a0;
    public static final int[] IDS_b0;
    public static final int[] IDS_u0;
    public static final int[] IDS_v0;
    public static final int[] IDS_x0;
    public static final int[] IDS_n1;
    public static final int[] IDS_v1;
    public static final int[] IDS_z1;
    public static final int[] IDS_C1;
    public static final int[] IDS_G1;
    public static final int[] IDS_H1;
    public static final int[] IDS_I1;
    public static final int[] IDS_J1;
    public static final int[] IDS_K1;
    public static final int[] IDS_L1;
    public static final int[] IDS_M1;
    public static final int[] IDS_N1;
    public static final int[] IDS_O1;
    public static final int[] IDS_P1;
    public static final int[] IDS_Q1;
    public static final int[] IDS_R1;
    public static final int[] IDS_S1;
    public static final int[] IDS_T1;
    public static final int[] IDS_U1;
    public static final int[] IDS_X1;
    public static final int[] IDS_n2;
    public static final int[] IDS_p2;
    public static final int[] IDS_s2;
    public static final int[] IDS_t2;
    public static final int[] IDS_u2;
    public static final int[] IDS_y2;
    public static final int[] IDS_z2;
    public static final int[] IDS_A2;
    public static final int[] IDS_B2;
    public static final int[] IDS_C2;
    public static final int[] IDS_D2;
    public static final int[] IDS_E2;
    public static final int[] IDS_F2;
    public static final int[] IDS_G2;
    public static final int[] IDS_H2;
    public static final int[] IDS_I2;
    public static final int[] IDS_J2;
    public static final int[] IDS_K2;
    public static final int[] IDS_N2;
    public static final int[] IDS_O2;
    public static final int[] IDS_P2;
    public static final int[] IDS_Q2;
    public static final int[] IDS_S2;
    public static final int[] IDS_m3;
    public static final int[] IDS_q3;
    public static final int[] IDS_z3;
    public static final int[] IDS_K3;
    public static final int[] IDS_U3;
    public static final int[] IDS_X3;
    public static final int[] IDS_Y3;
    public static final int[] IDS_b4;
    public static final int[] IDS_e4;
    public static final int[] IDS_i4;
    public static final int[] IDS_m4;
    public static final int[] IDS_n4;
    public static final int[] IDS_r4;
    public static final int[] IDS_s4;
    public static final int[] IDS_t4;
    public static final int[] IDS_u4;
    public static final int[] IDS_v4;
    public static final int[] IDS_w4;
    public static final int[] IDS_x4;
    public static final int[] IDS_y4;
    public static final int[] IDS_z4;
    public static final int[] IDS_A4;
    public static final int[] IDS_B4;
    public static final int[] IDS_C4;
    public static final int[] IDS_D4;
    public static final int[] IDS_E4;
    public static final int[] IDS_F4;
    public static final int[] IDS_G4;
    public static final int[] IDS_H4;
    public static final int[] IDS_I4;
    public static final int[] IDS_J4;
    public static final int[] IDS_L4;
    public static final int[] IDS_O4;
    public static final int[] IDS_P4;
    public static final int[] IDS_Q4;
    public static final int[] IDS_R4;
    public static final int[] IDS_T4;
    public static final int[] IDS_U4;
    public static final int[] IDS_f5;
    public static final int[] IDS_g5;
    public static final int[] IDS_C5;
    public static final int[] IDS_D5;
    public static final int[] IDS_M5;
    public static final int[] IDS_N5;
    public static final int[] IDS_O5;
    public static final int[] IDS_P5;
    public static final int[] IDS_Q5;
    public static final int[] IDS_R5;
    public static final int[] IDS_S5;
    public static final int[] IDS_T5;
    public static final int[] IDS_U5;
    public static final int[] IDS_v6;
    public static final int[] IDS_J6;
    public static final int[] IDS_L6;
    public static final int[] IDS_X7;
    public static final int[] IDS_b8;
    public static final int[] IDS_c8;
    public static final int[] IDS_l8;
    public static final int[] IDS_m8;
    public static final int[] IDS_n8;
    public static final int[] IDS_o8;
    public static final int[] IDS_p8;
    public static final int[] IDS_q8;
    public static final int[] IDS_r8;

    static {
        // The static block runs once, when the class is initialized, and assigns the arrays in the
        // order written. IDS_a holds 29 ids in ascending order, so its valid positions are 0 to
        // 28; for example, position 13 holds 2130969094.
        IDS_a = new int[]{2130968648, 2130968655, 2130968656, 2130968868, 2130968869, 2130968870, 2130968871, 2130968872,
                2130968873, 2130968914, 2130968936, 2130968937, 2130968972, 2130969094, 2130969103, 2130969111,
                2130969112, 2130969116, 2130969135, 2130969163, 2130969302, 2130969423, 2130969496, 2130969504,
                2130969505, 2130969644, 2130969648, 2130969783, 2130969796};
        // A one-element array, so position 0 is its only valid index. Its value, 16842931, also
        // opens IDS_J2, IDS_P1 and IDS_D4, so in those arrays it sits at the same position as
        // here.
        IDS_b = new int[]{16842931};
        // One element, valid only at position 0. The same value 16843071 sits at position 0 of
        // IDS_v0 but at position 4 of IDS_c8, so finding a value in one array says nothing about
        // where it sits in another.
        IDS_c = new int[]{16843071};
        // Length zero, so no position is valid: any index paired with it is out of range, and a
        // lookup with it requests no attributes. Because it is an empty array rather than null,
        // reading its length gives 0 instead of throwing a NullPointerException.
        IDS_d = new int[0];
        // Shares five of its six values with IDS_a, but at different positions: 2130969094 is
        // position 3 here and position 13 in IDS_a. An index written for one of the two arrays
        // therefore cannot be used on the other.
        IDS_e = new int[]{2130968648, 2130968655, 2130968805, 2130969094, 2130969648, 2130969796};
        // Two elements, so only positions 0 and 1 are valid.
        IDS_f = new int[]{2130969007, 2130969141};
        // Its eight values ascend. Inserting a new id in the middle shifts every later value up
        // one position, so each constant that pointed at a later value must grow by one to keep
        // reading the same attribute. Appending at the end leaves existing positions untouched.
        IDS_g = new int[]{16842994, 2130968717, 2130968718, 2130969285, 2130969286, 2130969418, 2130969573, 2130969588};
        // Built from the same six values, in the same order, as IDS_O5, yet each new int[] creates
        // its own object. The two compare equal with Arrays.equals but not with ==.
        IDS_h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        // 16843161 is position 1 here, position 0 of IDS_j and the only value of IDS_P5.
        IDS_i = new int[]{16842960, 16843161};
        IDS_j = new int[]{16843161, 16843849, 16843850, 16843851};
        // 2130968972 sits at position 3 here, at 12 in IDS_a, at 1 in IDS_Z and at 9 in IDS_S2, so
        // the same id takes different positions across the arrays that list it.
        IDS_k = new int[]{16842964, 16843919, 16844096, 2130968972, 2130969008, 2130969267, 2130969268, 2130969634};
        // Four elements, so valid positions are 0 to 3.
        IDS_t = new int[]{2130969627, 2130969628, 2130969631, 2130969632};
        IDS_u = new int[]{2130969263, 2130969264, 2130969265};
        IDS_y = new int[]{16843033, 2130969617, 2130969781, 2130969782};
        IDS_z = new int[]{16843074, 2130969771, 2130969772, 2130969773};
        // Seven values. Its first, 16842804, is also the first value of IDS_B, IDS_x0, IDS_i4,
        // IDS_X7 and IDS_c8, so position 0 reads the same id in each of those arrays.
        IDS_A = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // 22 values, at positions 0 to 21. 2130969068 is position 16 here and 12 in IDS_v6.
        // 2130969692 is 20 here and 14 there, because IDS_B also holds 2130969192 and 2130969271
        // between them.
        IDS_B = new int[]{16842804, 2130968641, 2130968642, 2130968643, 2130968644, 2130968645, 2130968953, 2130968954,
                2130968955, 2130968956, 2130968958, 2130968959, 2130968960, 2130968961, 2130968976, 2130969037,
                2130969068, 2130969078, 2130969192, 2130969271, 2130969692, 2130969747};
        // The longest array here, with 127 values at positions 0 to 126. At this size a miscount
        // is easy, so when matching a constant to a value, count from the first element: position
        // 2 holds 2130968579 and position 126 holds 2130969866.
        IDS_C = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
                2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591, 2130968592, 2130968594,
                2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602,
                2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610,
                2130968611, 2130968612, 2130968616, 2130968619, 2130968620, 2130968621, 2130968622, 2130968639,
                2130968690, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968720, 2130968721,
                2130968748, 2130968757, 2130968818, 2130968819, 2130968820, 2130968822, 2130968823, 2130968824,
                2130968825, 2130968842, 2130968844, 2130968855, 2130968883, 2130968933, 2130968934, 2130968935,
                2130968939, 2130968944, 2130968965, 2130968966, 2130968969, 2130968970, 2130968971, 2130969111,
                2130969129, 2130969281, 2130969282, 2130969283, 2130969284, 2130969287, 2130969288, 2130969289,
                2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969452, 2130969453,
                2130969454, 2130969495, 2130969497, 2130969513, 2130969515, 2130969516, 2130969517, 2130969551,
                2130969552, 2130969553, 2130969554, 2130969608, 2130969609, 2130969656, 2130969715, 2130969717,
                2130969718, 2130969719, 2130969721, 2130969722, 2130969723, 2130969724, 2130969735, 2130969736,
                2130969798, 2130969799, 2130969801, 2130969802, 2130969841, 2130969857, 2130969858, 2130969859,
                2130969860, 2130969861, 2130969862, 2130969863, 2130969864, 2130969865, 2130969866};
        // Twelve values, so valid positions are 0 to 11.
        IDS_D = new int[]{2130968649, 2130968660, 2130968663, 2130968666, 2130968667, 2130968668, 2130969113, 2130969114,
                2130969364, 2130969432, 2130969838, 2130969839};
        IDS_Q = new int[]{16843065, 2130969099, 2130969136, 2130969377, 2130969564, 2130969566, 2130969811, 2130969814,
                2130969816};
        // Its last three values, at positions 9 to 11, also appear at positions 0 to 2 of IDS_B2
        // and at 13 to 15 of IDS_b0.
        IDS_Z = new int[]{2130968657, 2130968972, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969104,
                2130969422, 2130969445, 2130969447, 2130969448};
        IDS_a0 = new int[]{16843072, 2130969157};
        // 19 values. The run 2130969445, 2130969447, 2130969448, 2130969451 fills positions 13 to
        // 16 here but 0 to 3 in IDS_B2, and 2130969558 and 2130969561 close the array at positions
        // 17 and 18.
        IDS_b0 = new int[]{16843039, 16843040, 16843840, 2130968657, 2130968677, 2130968678, 2130968679, 2130968680,
                2130968681, 2130968683, 2130968684, 2130968685, 2130969084, 2130969445, 2130969447, 2130969448,
                2130969451, 2130969558, 2130969561};
        IDS_u0 = new int[]{2130968623};
        // 13 values. 2130968874, 2130968875, 2130968877, 2130968878 and 2130968880 fill positions
        // 8 to 12. IDS_f5 also has 2130968876 and 2130968879 among them, so the same ids land on
        // different positions there.
        IDS_v0 = new int[]{16843071, 16843072, 2130968726, 2130968727, 2130968728, 2130968730, 2130968731, 2130968732,
                2130968874, 2130968875, 2130968877, 2130968878, 2130968880};
        // 42 values, so 41 is its last valid index and a position of 42 or more, such as the value
        // of ID_C7, would run past its end.
        IDS_x0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968751, 2130968752,
                2130968755, 2130968756, 2130968758, 2130968759, 2130968760, 2130968762, 2130968763, 2130968764,
                2130968765, 2130968766, 2130968767, 2130968768, 2130968773, 2130968774, 2130968775, 2130968777,
                2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803, 2130968804, 2130968996,
                2130969102, 2130969117, 2130969121, 2130969531, 2130969558, 2130969561, 2130969569, 2130969737,
                2130969752};
        // Seven values. 2130969555 and 2130969590 sit at positions 4 and 6 here but at 1 and 2 in
        // IDS_m3.
        IDS_n1 = new int[]{2130968750, 2130968769, 2130968770, 2130968771, 2130969555, 2130969589, 2130969590};
        IDS_v1 = new int[]{2130969137, 2130969139, 2130969140};
        IDS_z1 = new int[]{2130968794, 2130968797};
        // 2130969352 is position 1 here and the single value, at position 0, of IDS_J4.
        IDS_C1 = new int[]{2130968795, 2130969352, 2130969556};
        // 23 values, so valid positions are 0 to 22.
        IDS_G1 = new int[]{2130968809, 2130968810, 2130968811, 2130968881, 2130969010, 2130969011, 2130969012, 2130969013,
                2130969014, 2130969015, 2130969016, 2130969017, 2130969024, 2130969080, 2130969368, 2130969539,
                2130969541, 2130969635, 2130969783, 2130969785, 2130969786, 2130969793, 2130969797};
        IDS_H1 = new int[]{2130969201, 2130969202};
        // 16843173 opens this array and IDS_z2, and is position 2 of IDS_A4.
        IDS_I1 = new int[]{16843173, 16843551, 16844359, 2130968624, 2130969188};
        IDS_J1 = new int[]{16843015, 2130968714, 2130968724, 2130968725};
        // IDS_K1, IDS_L1, IDS_N1 and IDS_H2 share a long run of ids from 2130969203 upward, but
        // the runs differ in detail. IDS_K1 holds 2130969221 and 2130969244, which IDS_N1 leaves
        // out, and 2130969237, which IDS_H2 leaves out. Past the first gap the positions of the
        // shared ids no longer line up, so an index cannot be carried from one of these arrays to
        // another.
        IDS_K1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968627, 2130968628,
                2130968672, 2130968673, 2130968674, 2130968744, 2130968863, 2130968864, 2130968952, 2130969048,
                2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056,
                2130969057, 2130969058, 2130969059, 2130969060, 2130969062, 2130969063, 2130969064, 2130969065,
                2130969066, 2130969089, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208,
                2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216,
                2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224,
                2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232,
                2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240,
                2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248,
                2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257,
                2130969258, 2130969261, 2130969266, 2130969411, 2130969412, 2130969460, 2130969481, 2130969489,
                2130969507, 2130969508, 2130969509, 2130969819, 2130969821, 2130969823, 2130969847};
        // Holds 2130969262 between 2130969261 and 2130969266, where IDS_K1 has nothing, and ends
        // at 2130969266 while IDS_K1 goes on to 2130969847. It also lists 16842965 after 16842948
        // where IDS_K1 has 16842960, so the two already differ at position 1.
        IDS_L1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968672, 2130968673, 2130968674,
                2130968744, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968860, 2130968863,
                2130968864, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054,
                2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969062, 2130969063,
                2130969064, 2130969065, 2130969066, 2130969089, 2130969195, 2130969203, 2130969204, 2130969205,
                2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213,
                2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221,
                2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229,
                2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237,
                2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245,
                2130969246, 2130969247, 2130969248, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254,
                2130969255, 2130969256, 2130969257, 2130969258, 2130969261, 2130969262, 2130969266};
        IDS_M1 = new int[]{2130968866, 2130969485};
        // Adds 16843189, 16843190, 2130968859 and 2130968931, which IDS_K1 lacks. Ids that both
        // arrays hold therefore fall at different positions: 2130969203 is position 55 in IDS_K1
        // and 59 here.
        IDS_N1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968627, 2130968628, 2130968672, 2130968673, 2130968674, 2130968744, 2130968859, 2130968863,
                2130968864, 2130968931, 2130968952, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052,
                2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060,
                2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969089, 2130969203, 2130969204,
                2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212,
                2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220,
                2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229,
                2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237,
                2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969245, 2130969246,
                2130969247, 2130969248, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
                2130969256, 2130969257, 2130969258, 2130969261, 2130969266, 2130969411, 2130969412, 2130969460,
                2130969481, 2130969489, 2130969509, 2130969821, 2130969823};
        IDS_O1 = new int[]{2130969187, 2130969633};
        // Seven values, opening with 16842931 like IDS_b, so its position 0 reads the same id as
        // that one-element array.
        IDS_P1 = new int[]{16842931, 2130969198, 2130969199, 2130969200, 2130969249, 2130969259, 2130969260};
        IDS_Q1 = new int[]{2130968637, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968915,
                2130968916, 2130968917, 2130969374};
        IDS_R1 = new int[]{2130968635, 2130968636, 2130968669, 2130968817, 2130968957, 2130969083, 2130969607, 2130969759};
        // A single id, 2130968972, at position 0. The same id is position 1 of IDS_T1 and IDS_B4,
        // 4 of IDS_X1, 6 of IDS_D5 and 8 of IDS_D4.
        IDS_S1 = new int[]{2130968972};
        IDS_T1 = new int[]{2130968808, 2130968972, 2130969018, 2130969102, 2130969569, 2130969586};
        // Position 0 holds 2130968675 both here and in the one-element IDS_n2; position 1 exists
        // only here.
        IDS_U1 = new int[]{2130968675, 2130968676};
        IDS_X1 = new int[]{16842766, 2130968657, 2130968658, 2130968689, 2130968972, 2130968996, 2130969030, 2130969031,
                2130969102, 2130969115, 2130969366, 2130969503, 2130969531, 2130969558, 2130969561, 2130969569,
                2130969832};
        IDS_n2 = new int[]{2130968675};
        IDS_p2 = new int[]{2130969175, 2130969272};
        IDS_s2 = new int[]{2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075};
        // Ten values. 2130969078 is position 7 here, 17 in IDS_B and 13 in IDS_v6.
        IDS_t2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969067, 2130969077, 2130969078, 2130969079,
                2130969828};
        IDS_u2 = new int[]{16843017, 16843264, 2130969081};
        IDS_y2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        IDS_z2 = new int[]{16843173, 16844052};
        IDS_A2 = new int[]{2130968626, 2130968686, 2130968707, 2130968882, 2130968903, 2130969130, 2130969131, 2130969132,
                2130969133, 2130969443, 2130969533, 2130969534, 2130969536, 2130969850};
        IDS_B2 = new int[]{2130969445, 2130969447, 2130969448, 2130969451};
        // 19 values. Unlike IDS_D2, it keeps 16843552 and 16843553 after 16843551, so 16843554 is
        // position 3 here and position 1 in IDS_D2.
        IDS_C2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968907, 2130969082, 2130969411, 2130969413, 2130969819, 2130969821,
                2130969823};
        // 21 values, the first 16 identical to IDS_F2 and in the same order; the two differ only
        // in their last five.
        IDS_D2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968907, 2130969082, 2130969411, 2130969413, 2130969821, 2130969823, 2130969852,
                2130969853, 2130969854, 2130969855, 2130969856};
        IDS_E2 = new int[]{2130968907, 2130968952, 2130969082, 2130969185, 2130969413, 2130969460, 2130969462, 2130969463,
                2130969464, 2130969465, 2130969591, 2130969821};
        // Same length as IDS_D2, but IDS_D2 ends with 2130969852 to 2130969856 and this one ends
        // with 2130969851 to 2130969855. Position 16 therefore holds 2130969851 here and
        // 2130969852 there, and each of the last five positions reads an id one lower than in
        // IDS_D2.
        IDS_F2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968907, 2130969082, 2130969411, 2130969413, 2130969821, 2130969823, 2130969851,
                2130969852, 2130969853, 2130969854, 2130969855};
        IDS_G2 = new int[]{2130969082, 2130969413, 2130969414, 2130969415, 2130969434, 2130969436, 2130969437, 2130969825,
                2130969826, 2130969827, 2130969843, 2130969844, 2130969845};
        // Ends with 2130969365, 2130969370, 2130969376 and 2130969380, none of which IDS_K1,
        // IDS_L1 or IDS_N1 hold, and it lacks 2130969237 from their shared run, so its positions
        // match none of those arrays past that point.
        IDS_H2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968672, 2130968673, 2130968674, 2130968744, 2130968863, 2130968864, 2130969089, 2130969203,
                2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211,
                2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219,
                2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227,
                2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235,
                2130969236, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244,
                2130969245, 2130969246, 2130969247, 2130969248, 2130969250, 2130969251, 2130969252, 2130969253,
                2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969261, 2130969266, 2130969365,
                2130969370, 2130969376, 2130969380};
        IDS_I2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968937, 2130968942, 2130969371, 2130969567};
        IDS_J2 = new int[]{16842931, 16842996, 16842997, 16843137};
        IDS_K2 = new int[]{2130969134, 2130969138};
        IDS_N2 = new int[]{16843436, 16843437};
        IDS_O2 = new int[]{2130968650, 2130968651, 2130968652, 2130968653};
        IDS_P2 = new int[]{2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329};
        // Its single id, 16843296, is also position 2 of IDS_T4.
        IDS_Q2 = new int[]{16843296};
        IDS_S2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968657, 2130968658, 2130968891,
                2130968972, 2130969116, 2130969118, 2130969119, 2130969120, 2130969122, 2130969123, 2130969531,
                2130969558, 2130969561, 2130969636, 2130969637};
        IDS_m3 = new int[]{2130968749, 2130969555, 2130969590};
        // Holds 2130969873, the largest literal in the class. It still fits below
        // Integer.MAX_VALUE (2147483647), so it compiles as a plain int literal; a literal above
        // that bound would be rejected by the compiler.
        IDS_q3 = new int[]{16843277, 2130968920, 2130968921, 2130968922, 2130968923, 2130969429, 2130969514, 2130969871,
                2130969872, 2130969873};
        IDS_z3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969154, 2130969168, 2130969169, 2130969176,
                2130969177, 2130969181};
        IDS_K3 = new int[]{16843237, 2130968729, 2130968751, 2130968753, 2130968754, 2130968755, 2130969531, 2130969558,
                2130969561, 2130969629, 2130969636, 2130969637};
        // Same two values, in the same order, as IDS_Y3. Its 2130969833 at position 1 is also the
        // lone value of IDS_S5, at position 0.
        IDS_U3 = new int[]{2130968724, 2130969833};
        IDS_X3 = new int[]{2130968938, 2130968940, 2130968941, 2130968943};
        // Equal in content to IDS_U3 yet a distinct object, so an identity check between the two
        // fields is false while Arrays.equals is true.
        IDS_Y3 = new int[]{2130968724, 2130969833};
        // Holds just the pair 2130969558 and 2130969561. The same pair also appears, in the same
        // order, in IDS_b0, IDS_x0, IDS_X1, IDS_S2, IDS_K3, IDS_D4, IDS_f5 and IDS_L6, but it sits
        // at positions 0 and 1 only here.
        IDS_b4 = new int[]{2130969558, 2130969561};
        IDS_e4 = new int[]{16843958, 16844159, 2130969271};
        // Differs from IDS_e4 only at position 0, 16842804 against 16843958; positions 1 and 2
        // hold the same ids in both.
        IDS_i4 = new int[]{16842804, 16844159, 2130969271};
        IDS_m4 = new int[]{2130968796, 2130969186};
        IDS_n4 = new int[]{2130969422, 2130969645, 2130969784};
        // Six values. Its last, 16843232, is absent from IDS_s4, and the first five sit at other
        // positions there: 16842766 is position 0 here and 1 in IDS_s4.
        IDS_r4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        // 23 values, so valid positions are 0 to 22.
        IDS_s4 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968593, 2130968613, 2130968615, 2130968625, 2130968867,
                2130969122, 2130969123, 2130969433, 2130969565, 2130969804};
        IDS_t4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969502, 2130969638};
        IDS_u4 = new int[]{2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386};
        IDS_v4 = new int[]{2130968627, 2130968628, 2130968952, 2130969410, 2130969412, 2130969460, 2130969507, 2130969508,
                2130969509, 2130969821};
        IDS_w4 = new int[]{2130969435, 2130969438};
        IDS_x4 = new int[]{2130968632, 2130968904, 2130969195, 2130969388, 2130969411, 2130969570};
        IDS_y4 = new int[]{2130968924, 2130969196};
        IDS_z4 = new int[]{2130969688, 2130969689, 2130969690};
        IDS_A4 = new int[]{16843093, 16843097, 16843173, 2130969322, 2130969558};
        IDS_B4 = new int[]{2130968657, 2130968972, 2130969151, 2130969152, 2130969159, 2130969160, 2130969164, 2130969165,
                2130969167, 2130969179, 2130969180, 2130969181, 2130969191, 2130969372};
        IDS_C4 = new int[]{2130969093, 2130969162, 2130969373};
        // 34 values, at positions 0 to 33, with 2130968972 at position 8.
        IDS_D4 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968692, 2130968940, 2130968941, 2130968963,
                2130968972, 2130969093, 2130969152, 2130969156, 2130969158, 2130969159, 2130969160, 2130969161,
                2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969178,
                2130969181, 2130969182, 2130969372, 2130969558, 2130969561, 2130969639, 2130969640, 2130969641,
                2130969642, 2130969805};
        IDS_E4 = new int[]{2130968793, 2130969686};
        IDS_F4 = new int[]{2130968638, 2130968949, 2130968950, 2130968951, 2130969269, 2130969361, 2130969369, 2130969417,
                2130969427, 2130969440, 2130969532, 2130969612, 2130969613, 2130969614, 2130969615, 2130969616,
                2130969806, 2130969807, 2130969808};
        IDS_G4 = new int[]{16843126, 16843465, 2130969442};
        IDS_H4 = new int[]{2130969626};
        IDS_I4 = new int[]{16842972, 16843551, 2130969237, 2130969411, 2130969847};
        IDS_J4 = new int[]{2130969352};
        IDS_L4 = new int[]{2130969378, 2130969837};
        IDS_O4 = new int[]{2130969444, 2130969450};
        IDS_P4 = new int[]{16842948, 16842987, 16842993, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036,
                2130969197, 2130969530, 2130969596, 2130969618};
        IDS_Q4 = new int[]{2130969145};
        IDS_R4 = new int[]{2130968682};
        IDS_T4 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968798, 2130968858, 2130968926, 2130969085,
                2130969124, 2130969194, 2130969510, 2130969511, 2130969549, 2130969550, 2130969643, 2130969652,
                2130969848};
        // Ten values from 2130968886 upward that skip 2130968891, so position 5 holds 2130968892.
        // Subtracting the first value gives the position only up to 4.
        IDS_U4 = new int[]{2130968886, 2130968887, 2130968888, 2130968889, 2130968890, 2130968892, 2130968893, 2130968894,
                2130968895, 2130968896};
        // Eleven values. The first seven run without gaps from 2130968874 to 2130968880, so
        // 2130968877 is position 3 here but position 10 in IDS_v0, which lacks 2130968876 and
        // 2130968879.
        IDS_f5 = new int[]{2130968874, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879, 2130968880, 2130969558,
                2130969561, 2130969636, 2130969637};
        IDS_g5 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969090, 2130969091, 2130969189, 2130969190,
                2130969760, 2130969761, 2130969762, 2130969763, 2130969764, 2130969768, 2130969769, 2130969770,
                2130969774, 2130969811, 2130969812, 2130969813, 2130969815};
        IDS_C5 = new int[]{2130969593, 2130969594, 2130969595};
        // Eight values, with 2130968972 at position 6.
        IDS_D5 = new int[]{16843039, 2130968614, 2130968629, 2130968654, 2130968657, 2130968658, 2130968972, 2130969362};
        IDS_M5 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969496};
        // 2130968865 is position 1 here and position 0 of IDS_n8.
        IDS_N5 = new int[]{16842960, 2130968865};
        // Shares its content with IDS_h but is built by its own initializer, so editing one of the
        // two leaves the other's contents as they were.
        IDS_O5 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        IDS_P5 = new int[]{16843161};
        IDS_Q5 = new int[]{2130968927};
        // 16843074 is position 2 here and the only value of IDS_z apart from the three that follow
        // it there.
        IDS_R5 = new int[]{16843044, 16843045, 16843074, 2130969572, 2130969611, 2130969654, 2130969655, 2130969657,
                2130969765, 2130969766, 2130969767, 2130969810, 2130969817, 2130969818};
        IDS_S5 = new int[]{2130969833};
        IDS_T5 = new int[]{16842754, 16842994, 16843087};
        // 26 values: 2130969658 to 2130969679 without gaps at positions 0 to 21, then 2130969681,
        // 2130969683, 2130969684 and 2130969685. Subtracting 2130969658 gives the position only up
        // to 21; position 22 holds 2130969681, not 2130969680.
        IDS_U5 = new int[]{2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969665,
                2130969666, 2130969667, 2130969668, 2130969669, 2130969670, 2130969671, 2130969672, 2130969673,
                2130969674, 2130969675, 2130969676, 2130969677, 2130969678, 2130969679, 2130969681, 2130969683,
                2130969684, 2130969685};
        IDS_v6 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969068, 2130969078, 2130969692, 2130969747};
        IDS_J6 = new int[]{2130969742};
        // 65 values at positions 0 to 64, so 64, the highest value among the ID_ constants, is
        // exactly its last valid index.
        IDS_L6 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130968696, 2130968697, 2130968698, 2130968699,
                2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968897,
                2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130968986, 2130968987, 2130968988,
                2130968989, 2130968990, 2130968991, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002,
                2130969004, 2130969005, 2130969009, 2130969095, 2130969096, 2130969097, 2130969098, 2130969107,
                2130969108, 2130969109, 2130969110, 2130969455, 2130969456, 2130969457, 2130969458, 2130969459,
                2130969482, 2130969483, 2130969484, 2130969499, 2130969500, 2130969501, 2130969558, 2130969561,
                2130969621, 2130969622, 2130969623, 2130969624, 2130969625, 2130969649, 2130969650, 2130969651};
        IDS_X7 = new int[]{16842804, 2130968994, 2130968995};
        // 30 values. The run 2130968868 to 2130968873 sits at positions 5 to 10 here and at 3 to 8
        // in IDS_a.
        IDS_b8 = new int[]{16842927, 16843072, 2130968715, 2130968806, 2130968807, 2130968868, 2130968869, 2130968870,
                2130968871, 2130968872, 2130968873, 2130969302, 2130969303, 2130969363, 2130969372, 2130969420,
                2130969421, 2130969496, 2130969644, 2130969646, 2130969647, 2130969783, 2130969787, 2130969788,
                2130969789, 2130969790, 2130969791, 2130969792, 2130969794, 2130969795};
        IDS_c8 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968657};
        IDS_l8 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130969819};
        IDS_m8 = new int[]{16842960, 2130968646, 2130968861, 2130968862, 2130968967, 2130969196, 2130969408, 2130969460,
                2130969619, 2130969820, 2130969822};
        IDS_n8 = new int[]{2130968865, 2130969523, 2130969524, 2130969525, 2130969526};
        IDS_o8 = new int[]{16842752, 16842970, 2130969446, 2130969449, 2130969757};
        // Three values, the last two being 2130968657 and 2130968658, which also follow each other
        // in IDS_X1, IDS_S2 and IDS_D5.
        IDS_p8 = new int[]{16842964, 2130968657, 2130968658};
        IDS_q8 = new int[]{16842948};
        // The last assignment. Class initialization finishes only after it, and the JVM makes any
        // other thread that touches the class wait until then, so no reader can see one of these
        // array fields still null.
        IDS_r8 = new int[]{16842960, 16842994, 16842995};
    }
}
