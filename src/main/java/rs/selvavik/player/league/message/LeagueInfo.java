/*
 * Describes a league: a name, a rank, a list of position rewards and a type code taken from three
 * static constants. The no-argument constructor sets type to LeagueDailyMax and leaves name and
 * the reward list null. The four-argument constructor stores every value as given and keeps the
 * caller's list.
 */
package rs.selvavik.player.league.message;

import java.util.ArrayList;

public class LeagueInfo {
	
	/**
	 * The codes do not follow the order they are declared in: LeagueSumarizeAll is 1 and
	 * LeagueDailyMaxNew is 2.
	 */
	public static int LeagueDailyMax = 0;
	public static int LeagueDailyMaxNew = 2;
	public static int LeagueSumarizeAll = 1;
	
	public int type;
	
    private String name;
    private int rank;
    public ArrayList<PositionRewards> positionRewards;
    
    public LeagueInfo() {
    	this.type = LeagueDailyMax;
    }

    public LeagueInfo(String name, int rank, ArrayList<PositionRewards> rewardsContainer, int type) {
        this.name = name;
        this.rank = rank;
        this.positionRewards = rewardsContainer;
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public ArrayList<PositionRewards> getPositionRewards() {
        return this.positionRewards;
    }

    public int getRank(){
        return this.rank;
    }
    
    
    public int getType() {
    	return type;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setPositionRewards(ArrayList<PositionRewards> rewardsContainer){
        this.positionRewards = rewardsContainer;
    }

    public void setRank(int rank){
        this.rank = rank;
    }

	
}
