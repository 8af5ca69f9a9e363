/*
 * Holds one round of the number puzzle: the target, two offer numbers, four digits, and each
 * side's expression, result and distance from the target. Answers come in through
 * provideBlueAnswer and provideRedAnswer, and bothProvided reports when both are set.
 * evaluateAnswers then parses each answer with a Jep parser whose division accepts only exact
 * integer quotients, measures the distance from the target and sets winResult. An answer that
 * fails to parse or evaluate leaves its result as it was, which is null on a fresh status.
 */
package rs.selvavik.games.mynumber.message;

import com.singularsys.jep.EvaluationException;
import com.singularsys.jep.Jep;
import com.singularsys.jep.ParseException;
import com.singularsys.jep.functions.BinaryFunction;

import java.util.Random;

import rs.selvavik.communication.message.ServerEvent;

/**
 * Class holds state of all information that is being sent
 * through network requests to client and other game state logic
 *
 */
public class MyNumberStatus extends ServerEvent {

    
    
    public String blueAnswer = null;
    public String redAnswer = null;      
    
    public Integer blueResult = null;
    public Integer redResult = null;
    public Integer blueDelta = null;
    public Integer redDelta = null;
    
        
    /**
     * These are the codes stored in winResult: 0 means no winner, 1 means blue and 2 means red.
     */
    public static int NoWinners = 0;
    public static int BlueWins = 1;
    public static int RedWins = 2;
    public int winResult = NoWinners;
    
    
    //sent
    public int targetNumber;
    public int offer1;
    public int offer2;
    public int digit1, digit2, digit3, digit4;
    
    
    public MyNumberStatus() {
        //random
        Random r = new Random();
        // nextInt(999) returns 0..998, so the target lies in 1..999.
        this.targetNumber = r.nextInt(999)+1;
        // nextInt(3)+2 is 2..4, so offer1 is 10, 15 or 20.
        this.offer1 = (r.nextInt(3)+2)*5;
        // The possible values are 25, 50, 75 or 100.
        this.offer2 = 25 * (r.nextInt(4)+1);//between 25 and 100
        // Each digit is drawn on its own from 1..9, so the same digit can appear more than once.
        this.digit1 = r.nextInt(9)+1;
        this.digit2 = r.nextInt(9)+1;
        this.digit3 = r.nextInt(9)+1;
        this.digit4 = r.nextInt(9)+1;
    }
    
    /**
     * The argument order puts the digits before the offers, unlike the field order.
     */
    public MyNumberStatus(int targetNumber, int digit1, int digit2, int digit3, int digit4, int offer1, int offer2) {
        this.targetNumber = targetNumber;
        this.offer1 = offer1;
        this.offer2 = offer2;
        this.digit1 = digit1;
        this.digit2 = digit2;
        this.digit3 = digit3;
        this.digit4 = digit4;        
    }
    
    
    /**
     * A new parser is built for every evaluation, and its divide operator is replaced by the
     * function below.
     */
    private Jep prepareParser(){
        Jep jep = new Jep();
        //allow only divisions with an integer result
        jep.getOperatorTable().getDivide().setPFMC(new BinaryFunction() {
            
            private static final long serialVersionUID = 1L;

            @Override
            public Object eval(Object left, Object right) throws EvaluationException {
                Number n1 = (Number) left;
                Number n2 = (Number) right;

                // Operands are truncated to int before the check, so 7.5/2 is tested as 7/2 and
                // rejected.
                int v1 = n1.intValue();
                int v2 = n2.intValue();

                // A zero divisor makes v1 % v2 throw ArithmeticException, not EvaluationException.
                if (v1 % v2 != 0) {
                    throw new EvaluationException("Disvision result not integer value");
                } 
                // For example, 12/4 has no remainder and yields Integer 3, while 12/5 leaves 2 and
                // throws.
                return v1/v2;
            }
            
        });
        return jep;
    }
    
    /**
     * 
     * @return true if both players provided answers, false otherwise
     */
    public boolean bothProvided() {
        return (this.blueAnswer != null && this.redAnswer != null);
    }
    
    /**
     * priorityBlue breaks a tie in distance. Example: with target 500, blue 497 (delta 3) and red
     * 505 (delta 5), the result is BlueWins.
     */
    public void evaluateAnswers(boolean priorityBlue) {
              
        evaluateBlue();
        evaluateRed();
        
        // The deltas are cleared first, so a null result yields a null delta instead of an older
        // value.
        blueDelta = null;
        if(blueResult != null) {
            blueDelta = Math.abs(blueResult - targetNumber);
        }
        
        redDelta = null;
        if(redResult != null) {
            redDelta = Math.abs(redResult - targetNumber);
        }
        
        if (blueDelta != null && redDelta != null) {
            // intValue compares the numbers themselves, whereas == on two Integer objects would
            // compare references.
            if (blueDelta.intValue() == redDelta.intValue()) {
                //check who has priority
                winResult = priorityBlue ? BlueWins : RedWins;
            } else {
                winResult = blueDelta < redDelta ? BlueWins : RedWins;
            }
        } else {
            // At most one delta is set here: blue alone wins, red alone wins, and with neither it
            // is NoWinners.
            if(blueDelta == null) {
                winResult = redDelta != null ? RedWins : NoWinners;
            }else {
                winResult = BlueWins;
            }
        }
               
    }
 
    public void evaluateBlue() {
        if(blueAnswer == null) {
            return;
        }
        
        try {
            Jep jep = prepareParser();
            jep.parse(blueAnswer);
            // The double from evaluateD is truncated toward zero by the cast, so 10.9 becomes 10.
            this.blueResult = (int)jep.evaluateD();
        } catch (EvaluationException | ParseException | ArithmeticException ex) {

        }
    }
    
    
    /**
     * Does the same work as evaluateBlue for the red answer, with the same handling of failures.
     */
    public void evaluateRed() {
        if(redAnswer == null) {
            return;
        }
        
        try {
            Jep jep = prepareParser();
            jep.parse(redAnswer);
            this.redResult = (int)jep.evaluateD();
            
        } catch (EvaluationException | ParseException | ArithmeticException ex) {

        }
    }
    
  
    
    /**
     * Builds the string as the target, then the four digits, then the two offers, each followed by
     * ';', e.g. 347;2;5;9;1;15;75;.
     */
    public String getGluedNumbers() {
        return this.targetNumber + ";" + 
                digit1 + ";" + 
                digit2 + ";" + 
                digit3 + ";" + 
                digit4 + ";" +
                offer1 + ";" +
                offer2 + ";";
    }
    
    public int getWinStatus() {
        return winResult;
    }
    
    /**
     * The expression is stored as text and is parsed only when evaluateAnswers runs.
     */
    public void provideBlueAnswer(String equation) {
        this.blueAnswer = equation;
    }
    
    public void provideRedAnswer(String equation) {
        this.redAnswer = equation;
    }    
    
    
}
