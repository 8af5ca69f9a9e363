package rs.selvavik.communication.message;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Riddle difficulty levels, each tied to an integer, with a reverse lookup in which any unknown
 * integer maps to UNDEFINED.
 */
public enum  RiddleLevel {
	/**
	 * Overrides the distance so UNDEFINED always scores 0.
	 */
	UNDEFINED(-1){
		 public  double fitDeviation(int myGrade,int difficulties) { return 0; }
	},
	VERY_LOW(0),
	LOW(1),
	LOW_AWARAGE(2),
	AVERAGE(3),
	HIGH_AVERAGE(4),
	SUPERIOR(5),
	VERY_SUPERIOR(6);
	
	
    private static final Map<Integer,RiddleLevel> lookup = new HashMap<Integer,RiddleLevel>();
    static {
        for(RiddleLevel s : EnumSet.allOf(RiddleLevel.class))
             lookup.put(s.value(), s);
   }
    private final int value;

	private RiddleLevel(int i) {
		value=i;
	}
	/**
	 * Divides difficulties by the number of constants (8, counting UNDEFINED) to scale myGrade
	 * into level units, then returns the distance to this level; difficulties 80 gives 10 per
	 * level, so grade 35 against AVERAGE (3) gives |3 - 3.5| = 0.5.
	 */
	public   double fitDeviation(int myGrade,int difficulties) {
		 double close=0;
		 double avarage = (difficulties / (double) RiddleLevel.values().length);
		close = Math.abs(value - myGrade/avarage);
		 
		return  close;
	}
	    public static RiddleLevel fromValue(int value) {
	         RiddleLevel  result = lookup.get(value);
	         if(result==null) result=UNDEFINED;
	         return result;
	     }

	    public int value() {
	        return value;
	    }
}
