package com.tf.common.layout;

import java.io.Serializable;

/**
 * Stores the minimum/preferred/maximum triple that can be used to negotiate a
 * layout solution.
 *
 */
public class  LayoutSize implements Serializable {

    /**
     * @see java.io.Serializable
     */
    private static final long serialVersionUID = 5866539694206765401L;

    /**
     * Size to shrink to.
     */     
    public int minimum               = 0;

    /**
     * Size of the component when not rescaled.
     */     
    public int preferred             = 0;

    /**
     * Size to grow to.
     */
    public int maximum               = 0;

    /**
     * Fraction from 0.0 to 1.0 [default .5] of how much to shrink or grow 
     *  the span, taking minimum and maximum into account. 
     */
    public float shrinkFactor        = 0.5f;
        
    /**
     * How far to shrink and grow relative to other spans.
     *  100 means move proportional to shrinkFactor and delta, 
     *  <100 means move proportionally less.
     *  0 means completely inflexible.
     */
    public int weight = 100;

    /**
     * Constructor.
     */
    public LayoutSize() {
    }

    /**
     * Constructor with the arguments set.  
     * The shrink factor is clamped to the range 0.0 to 1.0.
     * 
     * @param min                   minimum
     * @param preferred             preferred
     * @param max                   maximum
     * @param shrinkFactor          shrink factor 
     * @param weight                weight just for this item.
     */
    public LayoutSize(int min, int preferred, int max, float shrinkFactor,
            int weight) {
        // The three sizes are stored as given. Nothing here requires minimum <= preferred <=
        // maximum, and the methods below never reorder them.
        this.minimum          = min;
        this.preferred        = preferred;
        this.maximum          = max;
        // Values above 1.0 become 1.0 and values below 0.0 become 0.0. NaN fails both comparisons
        // and is stored unchanged. Only this constructor clamps; the public field can still be set
        // to any float.
        this.shrinkFactor     = shrinkFactor>1.0f ? 1.0f :
                                (shrinkFactor<0.0f ? 0.0f : shrinkFactor);
        this.weight           = weight;
    }

    /**
     * Returns an empty array.
     * 
     * @param length not used
     * @param elements not used
     * @return an empty array
     */
    public static int[] emptyOffsets(int length, LayoutSize[] elements) {
        // Both arguments are ignored, and every call returns a new zero-length array.
        return new int[0];
    }

    /**
     * Splits the given size around the shrink factor of <code>total</code> and
     * writes, for each element, an offset and a size limited by the element's
     * maximum split around its own shrink factor.
     *
     * @param size          size we have to share
     * @param total         total values for the elements 
     * @param elements      array of value for each element
     * @param offsets       first array in which we write the output
     * @param delta         second array in which we write the output
     * @param rightToLeft   not used
     */
    public static void shrinkSizes(int size, LayoutSize total, LayoutSize[] elements,
       int[] offsets, int[] delta, int rightToLeft) {
       
        // The cast truncates toward zero.
        int shrinkTotal = (int) (size * total.shrinkFactor);
        int growTotal = size-shrinkTotal;
        // offsets and delta must hold at least elements.length entries.
        for(int where=0; where<elements.length; where++) {
            LayoutSize element = elements[where];
            int limitSize = (int) (element.maximum * element.shrinkFactor);
            int limitGrow  = element.maximum - limitSize;
            int  shrinkSize = Math.min(shrinkTotal, limitSize);
            int  growSize   = Math.min(growTotal, limitGrow);
            offsets[where]       = shrinkTotal-shrinkSize;
            // Adding as long stops two large parts from wrapping negative, and the sum is capped
            // at Integer.MAX_VALUE.
            delta[where]         = (int) Math.min( (long)shrinkSize+growSize, 
            		Integer.MAX_VALUE );
        }
    }

    /**
     * Distributes the given size over the elements one after another, growing
     * them from their preferred sizes towards their maximum sizes when the size
     * is at least the preferred total, and shrinking them towards their minimum
     * sizes otherwise.
     *
     * @param size          size we have to share
     * @param total         not used
     * @param elements      array of value for each element
     * @param offsets       first array in which we write the output
     * @param delta         second array in which we write the output
     * @param minimun       not used
     */
    public static void distribute(int size, LayoutSize total, LayoutSize elements[],
                int offsets[], int delta[], int minimun)
    {
    	// The sums are long so that many large int sizes cannot overflow before they are compared
    	// with size.
    	long minTotal = 0;
        long prefTotal = 0;
        long maxTotal = 0;
        for(int i=0; i<elements.length; i++) {
        	minTotal += elements[i].minimum;
            prefTotal += elements[i].preferred;
            maxTotal += elements[i].maximum;
        }
        // A size exactly equal to the preferred total takes the stretch path with zero growth, so
        // every element gets its preferred size.
        if(size >= prefTotal)
			stretchAll(size, minTotal, prefTotal, maxTotal, elements, offsets, delta, minimun);
        else
			shrinkAll(size, minTotal, prefTotal, maxTotal, elements, offsets, delta, minimun);
    }
    
    /**
	 * @param size          size we have to share
     * @param minTotal      total minimum values for the elements
     * @param prefTotal     total preferred values for the elements
     * @param maxTotal      total maximum values for the elements
     * @param elements      array of value for each element
     * @param offsets       first array in which we write the output
     * @param delta         second array in which we write the output
     * @param minimun       not used
	 */
	private static void shrinkAll(int size, long minTotal, long prefTotal, long maxTotal, LayoutSize[] elements, int[] offsets, int[] delta, int minimun) {
        // Capping at prefTotal-minTotal keeps the scale at most 1. With weight 100, no element
        // then goes below its minimum, even when size is under the minimum total.
        float shrinkBy = 
                Math.min(prefTotal-size, prefTotal-minTotal);
		// The zero check avoids dividing by zero when every preferred equals its minimum; each
		// element then keeps its preferred size.
		float scale = ((prefTotal-minTotal)==0) ? 
					0.0f : shrinkBy/(prefTotal-minTotal);
		int pos=0;
		// The loop runs over delta.length, so elements and offsets must be at least that long.
		for(int where=0; where<delta.length; where++) {
			// Offsets are the running sum of earlier deltas, so elements lie end to end from 0
			// with no gaps. Truncation and weights under 100 can make the deltas add up to more
			// than size.
			offsets[where] = pos;
			LayoutSize element = elements[where];
			// The float is truncated before weight is applied, and the division by 100 truncates
			// again.
			int available = (int) (scale * (element.preferred-element.minimum))
					* element.weight / 100;
			delta[where] = element.preferred-available;
			pos = (int) Math.min((long) pos+delta[where], Integer.MAX_VALUE); 
		}
	}

	/**
     * @param size          size we have to share
	 * @param minTotal      total minimum values for the elements
     * @param prefTotal     total preferred values for the elements
     * @param maxTotal      total maximum values for the elements
     * @param elements      array of value for each element
     * @param offsets       first array in which we write the output
     * @param delta         second array in which we write the output
     * @param minimun       not used
	 */
    private static void stretchAll(int size, long minTotal, long prefTotal, long maxTotal, LayoutSize[] elements, int[] offsets, int[] delta, int minimun) {
		// Capping at maxTotal-prefTotal keeps the scale at most 1. With weight 100, no element
		// grows past its maximum, and space beyond the maximum total is left unassigned.
		float growBy = 
		        Math.min(size-prefTotal, maxTotal-prefTotal);
		float scale = ((maxTotal-prefTotal)==0) ? 
					0.0f : growBy/(maxTotal-prefTotal);

        int pos=0;
        for(int where=0; where<delta.length; where++) {
        	offsets[where] = pos;
            LayoutSize element = elements[where];
            // This truncates the same way as shrinking.
            int available = (int) (scale * (element.maximum-element.preferred))
                    * element.weight / 100;
            delta[where] = (int) Math.min((long)element.preferred + 
            		                      available, Integer.MAX_VALUE);
            pos = (int) Math.min((long)pos + delta[where], 
            		             Integer.MAX_VALUE);
        }
    }
    
    /**
     * Merges the limits of the given sizes: each size is split around its
     * shrink factor and the largest parts on either side are added together.
     *
     * @param elements      array of sizes to merge
     * @param minimun       not used
     * @return              The resulting size of the merged limits 
     */
    public static LayoutSize mergeLimits(LayoutSize[] elements, int minimun) {
        // Both accumulators start at zero. An empty array therefore yields [0,0,0]@0.0, and
        // negative parts never lower the result.
        LayoutSize shrink = new LayoutSize();
        LayoutSize grow = new LayoutSize();
        for(int where=0; where<elements.length; where++) {
            LayoutSize element = elements[where];
           
            // Each value is split at its shrink factor into a part before the shrink point and a
            // part after it. The two sides are maximised separately and then added.
            int tough_min = (int)(element.shrinkFactor*element.minimum);
            int soft_min   = element.minimum-tough_min;
            shrink.minimum = Math.max(tough_min, shrink.minimum);
            grow.minimum   = Math.max(soft_min, grow.minimum);
            
            int tough_pref = (int)(element.shrinkFactor*element.preferred);
            int soft_pref   = element.preferred-tough_pref;
            shrink.preferred = Math.max(tough_pref, shrink.preferred);
            grow.preferred   = Math.max(soft_pref, grow.preferred);

            int tough_max = (int)(element.shrinkFactor*element.maximum);
            int soft_max   = element.maximum-tough_max;
            shrink.maximum = Math.max(tough_max, shrink.maximum);
            grow.maximum   = Math.max(soft_max, grow.maximum);
            
        }
        // Each pair is summed as long and capped, so two large halves cannot wrap negative.
        int minVal = (int) Math.min((long)shrink.minimum+grow.minimum, 
        		                    Integer.MAX_VALUE);
        int prefVal = (int) Math.min((long)shrink.preferred+grow.preferred, 
        		                     Integer.MAX_VALUE);
        int maxVal = (int) Math.min((long)shrink.maximum+grow.maximum, 
        		                    Integer.MAX_VALUE);
        float shrinkFactor  = 0;
        // The factor comes from the minimum split only. When minVal is 0 the factor stays 0, which
        // avoids dividing by zero.
        if(minVal>0) {
            shrinkFactor = ((float)shrink.minimum)/minVal;
            shrinkFactor = shrinkFactor>1 ? 1 :
                           (shrinkFactor<0 ? 0 : shrinkFactor);
        }
        
        // The inputs' weights are not carried over; the result always has weight 100.
        return new LayoutSize(
            minVal,
            prefVal,
            maxVal,
            shrinkFactor,
            100);                                                                 
    }

    /**
     * Sums the sizes of the elements of the specified array.
     * Adds the minimum, preferred and maximum values as specified by 
     * <code>elements</code>, and returns a <code>LayoutSize</code> instance as the
     * result.
     * 
     * @param elements an array of sizes to operate on and sum
     * @param flag not used
     * @return the resulting <code>LayoutSize</code> object
     */
    public static LayoutSize sum(LayoutSize[] elements, int flag) {
        // The result keeps the default shrinkFactor 0.5 and weight 100, whatever the inputs hold.
        // An empty array gives [0,0,0]@0.5.
        LayoutSize sum = new LayoutSize();
        for(int i=0; i<elements.length; i++) {
            LayoutSize element = elements[i];
            // Each running total is added as long and capped at Integer.MAX_VALUE, so it saturates
            // instead of wrapping.
            sum.minimum = (int) Math.min((long) sum.minimum+element.minimum, 
            		                      Integer.MAX_VALUE);
            sum.preferred = (int) Math.min((long) sum.preferred+element.preferred, 
            		                       Integer.MAX_VALUE);
            sum.maximum = (int) Math.min((long) sum.maximum+element.maximum, 
            		                     Integer.MAX_VALUE);
        }
        return sum;
    }

    /**
     * Converts this size into a string representation using the following brackets - (they are displayed as part of the text):
     * <br> <code>[minimum,preferred,maximum]@shrinkFactor</code>
     * <p>
     * The returned string contains the minimum, preferred and maximum values  followed by the shrink factor.
     * 
     * @return the string representation of the object
     */
    @Override
    public String toString(){
        return 
            "[" + minimum +
            "," + preferred +
            "," + maximum +
            "]@" + shrinkFactor;
    }
    
}
