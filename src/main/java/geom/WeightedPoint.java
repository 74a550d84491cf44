package geom;

import com.badlogic.gdx.math.Vector3;

import java.io.Serializable;

public class WeightedPoint implements Serializable {
	public final Vector3 scratch = new Vector3();
	public float weight = 0;

	public WeightedPoint(final Vector3 position, final float weight) {
		super();

		// Normalized on entry, so scratch keeps unit length.
		scratch.set(position).nor();
		this.weight = weight;
	}

	@Override
	public String toString() {
		return scratch.toString() + ", " + weight;
	}

	// Derives scratch from the three points, then stores the negated dot product of p with it.
	public void computeWeight(final Vector3 p, final Vector3 q, final Vector3 r) {
		scratch.set(p).sub(q).crs(q.x - r.x, q.y - r.y, q.z - r.z).nor();

		// Negated so that p dotted with scratch, plus weight, equals zero.
		weight = -p.dot(scratch);
	}
}
