package geom;

import java.io.Serializable;

public class WeightedPoint implements Serializable {
	public final Vec2 scratch = new Vec2();
	public float weight = 0;

	public WeightedPoint(final Vec2 position, final float weight) {
		super();

		// Normalized on entry, so scratch keeps unit length.
		scratch.set(position).normalize();
		this.weight = weight;
	}

	@Override
	public String toString() {
		return scratch.toString() + ", " + weight;
	}

	// Derives scratch from the three points, then stores the negated dot product of p with it.
	public void computeWeight(final Vec2 p, final Vec2 q, final Vec2 r) {
		scratch.set(p).cross(q).sub(q.x - r.x, q.y - r.y, q.z - r.z).normalize();

		// Negated so that p dotted with scratch, plus weight, equals zero.
		weight = -p.dot(scratch);
	}
}
