/*
 * Computes pixel sizes for several screens from the screen size and dimension resources and keeps
 * them in fields that the getters return. calculateAll must run first, because it stores the
 * screen size that every helper reads. It then runs the tournament, scoreboard, bank, my-number
 * and mastermind steps, and last works out how many achievement items are visible. Until
 * calculateAll has run, every getter returns 0.
 */
package rs.dorbevia.mindster.android;

import android.content.Context;

public class DimensionManager
{
    private int screenWidth;
    private int screenHeight;

    private int tournamentRadioTextWidth;
    private int tournamentItemHeight;
    private int scoreWidth;
    private int achievementsViewableItemsCount;
    private int bankBrickWidth;
    private int topSpaceHeight;
    private int middleSpaceHeight;
    private int bottomSpaceHeight;
    private int targetContainerHeight;
    private int buttonWidth;

    public DimensionManager()
    {

    }

    public void calculateAll(Context context, int screenWidth, int screenHeight)
    {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        // Semafor height plus the status-bar margin; only the my-number step subtracts it from the
        // screen height.
        int toolbarHeight = (int) (context.getResources().getDimension(R.dimen.semafor_height) + context.getResources().getDimension(R.dimen.status_bar_inflation_margin));

        calculateTournamentDimensions(context);
        calculateScoreboardDimensions(context);
        calculateBankDimensions(context);
        calculateMyNumberDimensions(context, toolbarHeight);
        calculateMastermindDimensions(context);

        int achievementToolbarHeight = (int) (context.getResources().getDimension(R.dimen.toolbar_height) + context.getResources().getDimension(R.dimen.tournament_vertical_margin));
        int achievementBodyHeight = screenHeight - achievementToolbarHeight;
        // Integer division rounds down; e.g. a 1000 px body with 120 px items gives 8 visible
        // items.
        achievementsViewableItemsCount = achievementBodyHeight / (int) context.getResources().getDimension(R.dimen.achievement_item_height);
    }

    private void calculateTournamentDimensions(Context context)
    {
        // Half of the width left after the left margin, back-button margin and back button; the
        // float sum is cast once, e.g. 1080 - 200 = 880 gives 440 before the deductions below.
        tournamentRadioTextWidth = (screenWidth - (int) (context.getResources().getDimension(R.dimen.tournament_toolbar_margin_left)
                + context.getResources().getDimension(R.dimen.tournament_back_btn_margin)
                + context.getResources().getDimension(R.dimen.toolbar_back_btn))) / 2;

        tournamentRadioTextWidth -= (int) (context.getResources().getDimension(R.dimen.tournament_toolbar_text_margin_right)
                + context.getResources().getDimension(R.dimen.tournament_toolbar_icon_margin_left)
                + context.getResources().getDimension(R.dimen.tournament_back_btn_margin)
                + context.getResources().getDimension(R.dimen.tournament_toolbar_icon)
                + context.getResources().getDimension(R.dimen.tournament_radio_btn_margin));

        tournamentItemHeight = screenHeight
                - (int) (context.getResources().getDimension(R.dimen.toolbar_tournament_height) + context.getResources().getDimension(R.dimen.banner_container_height));
        // Two fifteenths of the height under the toolbar and banner, so seven and a half items
        // fill it; e.g. 1500 px gives 200.
        tournamentItemHeight = (int) ((tournamentItemHeight * 2) / 15F);
    }

    private void calculateScoreboardDimensions(Context context)
    {
        // Half the width inside both vertical margins, less one and a half picture backgrounds and
        // two semafor margins; e.g. (1080 - 2*20) / 2 = 520, minus 60 + 2*8 + 30 = 106, gives 414.
        scoreWidth = screenWidth - 2 * (int) context.getResources().getDimension(R.dimen.vertical_margin);
        scoreWidth = (int) (scoreWidth / 2F);
        scoreWidth -= (int) (context.getResources().getDimension(R.dimen.scoreboard_picture_background)
                + 2 * context.getResources().getDimension(R.dimen.semafor_margin)
                + context.getResources().getDimension(R.dimen.scoreboard_picture_background) / 2F);
    }

    private void calculateBankDimensions(Context context)
    {
        float bricksPerRow = 4;
        // A quarter of the screen width less the brick margin on both sides; e.g. 1080 / 4 = 270,
        // minus 2*6, gives 258.
        bankBrickWidth = (int) (screenWidth / bricksPerRow);
        bankBrickWidth -= 2 * (int) context.getResources().getDimension(R.dimen.brick_margin);
    }

    private void calculateMyNumberDimensions(Context context, int toolbarHeight)
    {
        int minimumCenterContainerHeight = (int) context.getResources().getDimension(R.dimen.my_number_minimum_middle_height);
        int availableHeight = screenHeight - toolbarHeight;

        // Leaves only the height for the three spaces: screen minus toolbar, bottom margin, target
        // container, buttons container and two text fields.
        availableHeight -= (int) (context.getResources().getDimension(R.dimen.game_view_bottom_margin)
                + context.getResources().getDimension(R.dimen.my_number_target_container_height)
                + context.getResources().getDimension(R.dimen.my_number_buttons_container_height)
                + context.getResources().getDimension(R.dimen.game_textfield_height) * 2);

        // These defaults are what the cramped branch keeps; the other two branches overwrite only
        // the space heights.
        topSpaceHeight = 0;
        middleSpaceHeight = minimumCenterContainerHeight;
        bottomSpaceHeight = 0;
        targetContainerHeight = (int) context.getResources().getDimension(R.dimen.my_number_target_container_height);

        int top = availableHeight / 3;

        // When a third of the room is above the minimum middle height, all three spaces get that
        // third.
        if(top > minimumCenterContainerHeight)
        {
            topSpaceHeight = middleSpaceHeight = bottomSpaceHeight = top;
        }
        else if(availableHeight < minimumCenterContainerHeight)
        {
            // If there is too little room even for the minimum middle, the spaces stay 0, minimum
            // and 0, and the target container takes its small height.
            targetContainerHeight = (int) context.getResources().getDimension(R.dimen.my_number_target_container_height_small);
        }
        else
        {
            // Otherwise the middle keeps its minimum and the rest is split evenly; e.g. available
            // 500 and minimum 200: a third is 166, not above 200, so top and bottom each get (500
            // - 200) / 2 = 150.
            top = (availableHeight - minimumCenterContainerHeight) / 2;
            topSpaceHeight = top;
            bottomSpaceHeight = top;
        }
    }

    private void calculateMastermindDimensions(Context context)
    {
        // Six buttons across with fourteen margins; e.g. (1080 - 14*4) / 6 = 170 after integer
        // division.
        buttonWidth = screenWidth - 14 * (int) context.getResources().getDimension(R.dimen.mastermind_btn_margin);
        buttonWidth = buttonWidth / 6;
    }

    // GETTERS___

    public int getTournamentRadioTextWidth()
    {
        return tournamentRadioTextWidth;
    }

    public int getTournamentItemHeight()
    {
        return tournamentItemHeight;
    }

    public int getScreenWidth()
    {
        return screenWidth;
    }

    public int getScreenHeight()
    {
        return screenHeight;
    }

    public int getScoreWidth()
    {
        return scoreWidth;
    }

    public int getAchievementsViewableItemsCount()
    {
        return achievementsViewableItemsCount;
    }

    public int getBankBrickWidth()
    {
        return bankBrickWidth;
    }

    public int getMyNumberTopHeight()
    {
        return topSpaceHeight;
    }

    public int getMyNumberMiddleHeight()
    {
        return middleSpaceHeight;
    }

    public int getMyNumberBottomHeight()
    {
        return bottomSpaceHeight;
    }

    public int getMyNumberTargetHeight()
    {
        return targetContainerHeight;
    }

    public int getMastermindButtonWidth()
    {
        return buttonWidth;
    }
}
