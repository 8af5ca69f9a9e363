/*
 * Stores an arithmetic expression as a list of integer token codes, together with its display
 * string, its correct result and an array of candidate answers. help() picks two wrong answer
 * positions and returns them, or returns null when no candidate equals the result.
 */
package rs.selvavik.games.arithmetics.message;

import java.util.ArrayList;
import java.util.Random;

public class Expression {
	
	/**
	 * Token codes sit in separate ranges: operands from 1, operators from 10 and parentheses from
	 * 20.
	 */
	public static final int NUM_1=1;
	public static final int NUM_2=2;
	public static final int NUM_3=3;
	public static final int NUM_4=4;
	public static final int NUM_5=5;
	
	public static final int OPERATION_ADD=10;
	public static final int OPERATION_SUBSTRACT=11;
	public static final int OPERATION_MULTIPLY=12;
	public static final int OPERATION_DIVIDE=13;
	
	public static final int PARENTHESES_OPEN=20;
	public static final int PARENTHESES_CLOSE=21;
	
	
	public ArrayList<Integer> expressionArray;
	public int numberCount;
	public int result;
	public String expString;
	public int results[];
	
	public Expression(){
		expressionArray=new ArrayList<Integer>();
		numberCount=0;
		results=new int[4];
	}
	
	public Expression(String expString,ArrayList<Integer> expressionArray,int numberCount,int result, int[] results){
		this.expString=expString;
		this.expressionArray=expressionArray;
		this.numberCount=numberCount;
		this.result=result;
		this.results=results;
	}
	
	/**
	 * Scans the candidates and returns the first index equal to result, or -1 if there is none.
	 */
	public int getCorrectAnswerIndex(){
		for(int i=0;i<results.length;++i){
			if(results[i]==result){
				return i;
			}
		}
		return -1;
	}
	
	public ArrayList<Integer> help(){
		if(getCorrectAnswerIndex()<0)return null;
		ArrayList<Integer> helpList=new ArrayList<Integer>();
		for(int i=0;i<4;i++){
			helpList.add(i);
		}
		// Removes by index, not by value. Because the list starts as 0..3, this drops the correct
		// answer's index.
		helpList.remove(getCorrectAnswerIndex());
		Random rand = new Random();
		// Drops one of the three wrong indices at random. For example, if the correct index is 2
		// the list is [0,1,3]; a random 1 leaves [0,3].
		helpList.remove(rand.nextInt(3));
		return helpList;
	}

}
