/*
 * Stores floats in a two-level map, first keyed by component id and then by group, where each
 * group holds an array indexed by i. getFloat returns NaN when the id, the group or the index is
 * missing. putFloat creates the array, or grows it, so that index i fits.
 */
package unnamed;

import java.util.HashMap;

public class FloatStore {
    public HashMap values = new HashMap();

    /**
     * The length check only guards the upper bound, so a negative i throws instead of returning
     * NaN.
     */
    public float getFloat(Object componentId, String group, int i) {
        if (!values.containsKey(componentId)) return Float.NaN;
        HashMap hashMap = (HashMap) values.get(componentId);
        if (hashMap == null || !hashMap.containsKey(group)) return Float.NaN;
        float[] fArr = (float[]) hashMap.get(group);
        if (fArr == null) return Float.NaN;
        return fArr.length > i ? fArr[i] : Float.NaN;
    }

    /**
     * A new or grown array has length i + 1, and slots that were never set hold 0. Putting index 2
     * into an empty group gives [0, 0, f], so getFloat at 1 returns 0 and at 3 returns NaN. A
     * negative i throws.
     */
    public void putFloat(Object componentId, String group, int i, float f) {
        if (!values.containsKey(componentId)) {
            HashMap hashMap = new HashMap();
            float[] fArr = new float[(i + 1)];
            fArr[i] = f;
            hashMap.put(group, fArr);
            values.put(componentId, hashMap);
            return;
        }
        HashMap hashMap = (HashMap) values.get(componentId);
        // A null entry is replaced by a fresh map, which lacks the group and so is stored back
        // into values by the branch below.
        if(hashMap==null) hashMap = new HashMap();        
        if (!hashMap.containsKey(group)) {
            float[] fArr = new float[(i + 1)];
            fArr[i] = f;
            hashMap.put(group, fArr);
            values.put(componentId, hashMap);
            return;
        }
        float[] fArr = (float[]) hashMap.get(group);
        if (fArr == null) {
            fArr = new float[0];
        }
        if (fArr.length <= i) {
            float[] fArr2 = new float[(i + 1)];
            System.arraycopy(fArr, 0, fArr2, 0, fArr.length);
            fArr = fArr2;
        }
        fArr[i] = f;
        // Storing the array again matters when the code above replaced it with a larger copy.
        hashMap.put(group, fArr);
    }
}
