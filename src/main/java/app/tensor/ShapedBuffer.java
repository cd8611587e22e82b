package app.tensor;

/**
 * A float buffer with a shape of any number of dimensions.
 */
public class ShapedBuffer {

    private int[] shape;
    private float[] data;
    private int size;

    // Creates a zero-filled buffer of the given shape.
    public ShapedBuffer(int[] shape) {
        this.shape = shape;
        size = computeSize(shape);
        data = new float[size];
    }

    /**
     * The size is the product of all dimensions: {2, 3, 4} gives 24, and an empty shape gives 1.
     */
    private static int computeSize(int[] shape) {
        int result = 1;
        for (int i = 0; i < shape.length; ++i) {
            result *= shape[i];
        }
        return result;
    }

    // Get the size of the buffer in a specific dimension.
    public int getDimension(int dim) {
        return shape[dim];
    }

    // The count of dimensions in the buffer's shape.
    public int getRank() {
        return shape.length;
    }

    public float[] getData() {
        return data;
    }

    // Changes the shape, keeping as much of the existing data as fits.
    public void reshape(int[] shape) {
        this.shape = shape;

        int newSize = computeSize(shape);
        float[] dst = new float[newSize];
        // The first min(old, new) values are kept in flat order and new slots stay zero; reshaping
        // 24 values to {2, 3} keeps the first 6.
        System.arraycopy(data, 0, dst, 0, Math.min(size, newSize));
        this.data = dst;
        this.size = newSize;
    }
}
