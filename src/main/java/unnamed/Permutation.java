package unnamed;

/**
 * A fixed permutation applied in place to a shared CipherState.
 */
interface Permutation {
    /**
     * The block to permute arrives in input; the result goes to output.
     */
    void permuteBlock(byte[] input, byte[] output);
}
