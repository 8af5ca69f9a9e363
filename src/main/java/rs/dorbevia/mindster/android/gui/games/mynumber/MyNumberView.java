/*
 * Drives the screen of a number puzzle round through message handlers registered in buildHandlers:
 * StartGameIntro, StartChoosingNumbers, StartSolving and MyNumberStatus. In the choosing phase,
 * the player whose turn it is stops a scramble animation with the stop button, or the timeout does
 * it, and either way ChooseNumbers is sent. StartSolving fills the target and six number buttons
 * and enables input. Each accepted tap appends a button to currentSolution, which is rendered into
 * myEditField and checked by isValueAcceptable against the last character shown. Submitting, by
 * button or timeout, sends the expression with 'x' turned into '*', and MyNumberStatus then shows
 * both results and the opponent's expression.
 */
package rs.dorbevia.mindster.android.gui.games.mynumber;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.TimeoutHandlerIF;
import rs.dorbevia.mindster.android.communication.MessageHandler;
import rs.dorbevia.mindster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.mindster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.mindster.android.gui.games.GameActivity;
import rs.dorbevia.mindster.android.gui.games.GameView;
import rs.dorbevia.mindster.android.gui.games.ScoreBoardVersion2;
import rs.dorbevia.mindster.android.gui.games.StatusBar;
import rs.dorbevia.mindster.android.gui.games.TransitionView;
import rs.dorbevia.mindster.android.gui.widget.DialogButton;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.dorbevia.mindster.android.gui.widget.TextButton;
import rs.dorbevia.mindster.android.gui.widget.TextIconButton;
import rs.selvavik.communication.message.StartGameIntro;
import rs.selvavik.games.mynumber.message.ChooseNumbers;
import rs.selvavik.games.mynumber.message.MyNumberStatus;
import rs.selvavik.games.mynumber.message.SolutionProvided;
import rs.selvavik.games.mynumber.message.StartChoosingNumbers;
import rs.selvavik.games.mynumber.message.StartSolving;

/**
 * Moja Brojka game view.
 *
 */

public class MyNumberView extends GameView {

    // UI elements
    private FontTextView targetNumber; // number that player tries to reach
    /**
     * Result labels start as "???" and are later set from the status message's blueResult and
     * redResult, or "?" when a result is null.
     */
    private FontTextView blueNumber;
    private FontTextView redNumber;
    /**
     * The player's own expression, rebuilt from currentSolution after every change;
     * isValueAcceptable reads its text, and its text is what gets submitted.
     */
    private FontTextView myEditField;
    /**
     * Shows the opponent_solving text while waiting after submit, then the opponent's answer with
     * '*' displayed as 'x'.
     */
    private FontTextView oppEditField;
    private ProgressBar opponentsProgress;
    /**
     * Backspace; enabled only while currentSolution holds at least one entry.
     */
    private ImageView clearBtn;
    private ImageView blueNumberSurface;
    private ImageView redNumberSurface;
    /**
     * Visible only to the choosing player during the choosing phase, and hidden once ChooseNumbers
     * is sent.
     */
    private TextIconButton stopBtn;
    private DialogButton submitBtn;
    /**
     * The six number buttons; a tapped number is marked as used, and backspace or a long press
     * re-enables it.
     */
    private TextButton digit1;
    private TextButton digit2;
    private TextButton digit3;
    private TextButton digit4;
    private TextButton offer1;
    private TextButton offer2;
    /**
     * Operator and bracket buttons are never marked on tap, so the same operator may appear many
     * times in one expression.
     */
    private TextButton opPlus;
    private TextButton opMinus;
    private TextButton opMult;
    private TextButton opDiv;
    private TextButton bracketLft;
    private TextButton bracketRgt;

    // Runtime variables
    private AbstractAnimator scrambleNumbers;
    /**
     * Created on each StartSolving and cancelled on a manual submit, so the timeout does not
     * submit a second time.
     */
    private TimeoutHandlerIF submitTimeout;
    /**
     * Ordered buttons that form the expression; the edit field text is always derived from this
     * list, never edited directly.
     */
    private ArrayList<TextButton> currentSolution = new ArrayList<TextButton>();

    /**
     * Calls only the base constructor, with no layout inflation and no initViews call, so the view
     * fields stay null.
     */
    public MyNumberView( Context context ) {
        super( context );
    }

    /**
     * Inflates the layout, adds the intro transition view, then wires every control.
     */
    public MyNumberView( GameActivity mainActivity, ScoreBoardVersion2 scoreBoard, StatusBar statusBar ) {
        super( mainActivity, scoreBoard, statusBar );

        View.inflate(mainActivity, R.layout.my_number_view_version_2, this);
        gameInnerContainer = (ViewGroup)findViewById(R.id.main_game_container);

        gameIntro = new TransitionView( mainActivity );
        gameIntro.setData( MY_NUMBER );
        ((FontTextView)gameIntro.findViewById(R.id.game_name_over)).setText(R.string.my_number);
        ((FontTextView)gameIntro.findViewById(R.id.game_name_over_fake)).setText(R.string.my_number);
        addView(gameIntro);

        // Must follow the inflation, because initViews looks up every control by id in the
        // inflated layout.
        initViews();
    }

    /**
     * Initialize views.
     */
    private void initViews() {
        targetNumber = (FontTextView)findViewById( R.id.target_number );

        blueNumber = (FontTextView)findViewById(R.id.blue_number);
        redNumber = (FontTextView)findViewById(R.id.red_number);
        myEditField = (FontTextView)findViewById( R.id.my_number_edit_field );

        oppEditField = (FontTextView)findViewById( R.id.opponent_edit_field );
        opponentsProgress = (ProgressBar)findViewById( R.id.opponent_progress );
        clearBtn = (ImageView)findViewById( R.id.backspace_btn );

        // The expression starts empty, so there is nothing to delete yet.
        clearBtn.setEnabled( false );

        blueNumberSurface = (ImageView)findViewById( R.id.blue_number_frame );
        redNumberSurface = (ImageView)findViewById( R.id.red_number_frame );

        stopBtn = (TextIconButton)findViewById( R.id.stop_numbers_button );

        submitBtn = (DialogButton)findViewById( R.id.confirm_button );

        digit1 = (TextButton)findViewById( R.id.number_1 );
        digit2 = (TextButton)findViewById( R.id.number_2 );
        digit3 = (TextButton)findViewById( R.id.number_3 );
        digit4 = (TextButton)findViewById( R.id.number_4 );

        offer1 = (TextButton)findViewById( R.id.number_5 );
        offer2 = (TextButton)findViewById( R.id.number_6 );

        opPlus = (TextButton)findViewById( R.id.op_1 );
        opMinus = (TextButton)findViewById( R.id.op_2 );
        opMult = (TextButton)findViewById( R.id.op_3 );
        opDiv = (TextButton)findViewById( R.id.op_4 );
        bracketLft = (TextButton)findViewById( R.id.op_5 );
        bracketRgt = (TextButton)findViewById( R.id.op_6 );

        // Set text values for operators
        opPlus.setText("+");
        opMinus.setText("-");
        // Multiplication is labelled 'x'; the click handler and isValueAcceptable treat it as '*',
        // and getCurrentSolution converts it before sending.
        opMult.setText("x");
        opDiv.setText("/");
        bracketLft.setText("(");
        bracketRgt.setText(")");

        // Placeholders until the final status gives real results.
        blueNumber.setText( "???" );
        redNumber.setText( "???" );

        // Handle operator and number clicks
        setOperatorOnClick(opPlus);
        setOperatorOnClick(opMinus);
        setOperatorOnClick(opMult);
        setOperatorOnClick(opDiv);
        setOperatorOnClick(bracketLft);
        setOperatorOnClick(bracketRgt);

        setNumberOnClick(digit1);
        setNumberOnClick(digit2);
        setNumberOnClick(digit3);
        setNumberOnClick(digit4);
        setNumberOnClick(offer1);
        setNumberOnClick(offer2);

        // Handle backspace button
        OnClickListener deleteLastValue = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needed because the tap area under the backspace is never disabled and can fire
                // with an empty expression.
                if (currentSolution.size() < 1) return;

                // Enable deleted button
                TextButton last = currentSolution.remove( currentSolution.size() - 1 );
                // Re-enabling the removed button lets a number that was used become tappable
                // again; for an operator it changes nothing.
                last.setEnabled( true );

                // If there are no more values in list, disable delete button
                if( currentSolution.size() == 0 ) {
                    // With an empty expression the submit button is disabled too, though the
                    // timeout can still submit an empty answer.
                    clearBtn.setEnabled( false );
                    submitBtn.setEnabled( false );
                }

                refreshCurrentSolution();

                getApp().getSoundManager().playClick();
            }
        };

        // A long press clears the whole expression and re-enables every button in one step. It
        // acts only while the backspace is shown and active, as the area under it is always on.
        OnLongClickListener longDelete = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true even when ignored, so the long press is consumed and no click
                // follows it.
                if( !clearBtn.isEnabled() || clearBtn.getVisibility() != VISIBLE ) return true;

                // Enable all buttons
                setButtonsEnabled( true );

                // clear values
                currentSolution.clear();

                // Disable clear and submit buttons
                clearBtn.setEnabled(false);
                submitBtn.setEnabled(false);

                // refresh
                refreshCurrentSolution();

                getApp().getSoundManager().playClick();
                return true;
            }
        };

        clearBtn.setOnClickListener( deleteLastValue );
        clearBtn.setOnLongClickListener( longDelete );

        // The area beneath the backspace gets the same two listeners, which is why both listeners
        // check the list or the button state themselves.
        View criticalTapArea = findViewById( R.id.under_backspace_btn );
        criticalTapArea.setOnClickListener( deleteLastValue );
        criticalTapArea.setOnLongClickListener( longDelete );

        stopBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick( View v ) {
                // Stops the choosing timer, asks for the numbers and hides the button, so the
                // request can't be sent again from this screen.
                scoreBoard.stopTimerIfRunning();
                controller.sendMessage( new ChooseNumbers() );
                statusBar.setStatus( "" );
                stopBtn.setVisibility( INVISIBLE );

                getApp().getSoundManager().playClick();
            }
        });

        submitBtn.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Null before the first StartSolving; cancelling keeps the timeout from calling
                // submitSolution after this manual submit.
                if( submitTimeout != null )
                    submitTimeout.cancel();

                submitSolution();

                getApp().getSoundManager().playClick();

                scoreBoard.setSoundsEnabled( false );
            }
        } );

        // Spacer heights are set before the first layout, and all buttons stay disabled until
        // StartSolving enables them.
        recalculateDimensions();
        setButtonsEnabled( false );
    }

    /**
     * Cause different flows in different screen resolutions.
     */
    private void recalculateDimensions() {
        // Only layout params change here with no relayout request; this runs from initViews in the
        // constructor, before the view is first laid out, so the heights apply on that pass.
        findViewById(R.id.top_space).getLayoutParams().height = getApp().getDimensionManager().getMyNumberTopHeight();
        findViewById(R.id.middle_space).getLayoutParams().height = getApp().getDimensionManager().getMyNumberMiddleHeight();
        findViewById(R.id.bottom_space).getLayoutParams().height = getApp().getDimensionManager().getMyNumberBottomHeight();

        findViewById(R.id.my_number_target_container).getLayoutParams().height = getApp().getDimensionManager().getMyNumberTargetHeight();
    }

    @Override
    protected void buildHandlers() {
        super.buildHandlers();

        registerHandler( StartGameIntro.class, new MessageHandler<StartGameIntro>() {
            @Override
            public void onMessage( StartGameIntro startGameIntro ) {
                startGameIntro(1, R.string.my_number_objective);
            }
        });

        registerHandler( StartChoosingNumbers.class, new MessageHandler<StartChoosingNumbers>() {

            @Override
            public void onMessage( StartChoosingNumbers message ) {

                // Interaction is disabled for both players first and enabled again only on the
                // choosing player's screen, so the other player's screen stays inactive.
                animateDisableGameInteraction( NO_ACTIVE, false );

                if( message.isForMe() ) {
                    animateEnableGameInteraction( NO_ACTIVE );
                    stopBtn.setVisibility( VISIBLE );
                    // If the chooser never presses stop, the timeout sends ChooseNumbers, resets
                    // the status and hides the button, just as the stop button does.
                    setGameState( getResources().getString( R.string.my_number_choose ),
                                  controller.calculateClientTimeout(message),
                                  0,
                                  new TimeoutHandlerIF() {
                                      @Override
                                      public void onTimeout() {
                                          controller.sendMessage( new ChooseNumbers() );
                                          statusBar.resetStatus();
                                          stopBtn.setVisibility( INVISIBLE );
                                      }
                                  },
                                  true
                    );
                } else {
                    // The waiting player gets no timeout handler and only waits for the next
                    // message.
                    setGameState( getResources().getString( R.string.my_number_opp_choose ),
                                  controller.calculateClientTimeout(message),
                                  1,
                                  false
                    );
                }

                // Rebuilt on each choosing phase and kept in a field so StartSolving can cancel
                // it.
                scrambleNumbers = getAnimBuilder().buildScrambleNumbersAnimation(
                        targetNumber,
                        digit1, digit2, digit3, digit4,
                        offer1, offer2
                );
                playAnimation( scrambleNumbers );
            }
        } );

        registerHandler( StartSolving.class, new MessageHandler<StartSolving>() {

            @Override
            public void onMessage( StartSolving message ) {
                // Null if StartSolving arrives with no choosing phase seen first.
                if( scrambleNumbers != null ) {
                    // The scramble animates the same views setProblem fills, so it is cancelled
                    // before they get their values.
                    scrambleNumbers.cancel( AbstractAnimator.END_PLAYING_ANIMATIONS );
                }

                scoreBoard.stopTimerIfRunning();

                animateEnableGameInteraction( NO_ACTIVE );
                setProblem( message );
                stopBtn.setVisibility( INVISIBLE );
                submitBtn.setVisibility( VISIBLE );
                // Submit is shown but stays disabled until the first accepted tap.
                submitBtn.setEnabled( false );

                // On timeout, whatever expression is on screen is submitted, even an empty one.
                submitTimeout = new TimeoutHandlerIF() {
                    @Override
                    public void onTimeout() {
                     submitSolution();
                    }
                };

                setGameState( getResources().getString( R.string.my_number_find ),
                                controller.calculateClientTimeout(message),
                                -1,
                                submitTimeout,
                                true
                );
                // Buttons are enabled only after setProblem, so the player never taps a button
                // without its number.
                setButtonsEnabled( true );
            }
        });

        registerHandler( MyNumberStatus.class, new MessageHandler<MyNumberStatus>() {
            @Override
            public void onMessage( MyNumberStatus statusMessage ) {
                // Input is shut off before the results are shown, so no tap can change the
                // expression afterwards.
                animateDisableGameInteraction( NO_ACTIVE, false );
                setButtonsEnabled( false );
                setGameStatus( statusMessage );
                
                ParallelAnimator animation = new ParallelAnimator();
                
                // Blue's points animate from the player's edit field and red's from the
                // opponent's, each paired with the same alpha effect on its number frame.
                animation.addAnimator( getBluePointsAnimator( getMyAddedPointsPosition(), 0 ) );
                animation.addAnimator( getAnimBuilder().buildAlphaEffectAnimation( blueNumberSurface, 200, 11 ) );
                
                animation.addAnimator( getRedPointsAnimator( getOpponentAddedPointsPosition(), 0 ) );
                animation.addAnimator( getAnimBuilder().buildAlphaEffectAnimation( redNumberSurface, 200, 11 ) );

                playStatusSound( statusMessage );

                // Scheduled on the animation executor rather than played at once.
                animationExecutor.scheduleAnimation( animation );
            }
        });
    }

    private void playStatusSound( MyNumberStatus statusMessage ) {
        // Only a blue win plays the winning sound; any other result, including NoWinners, plays
        // the losing sound.
        if( statusMessage.winResult == MyNumberStatus.BlueWins ) {
            getApp().getSoundManager().playWinning();
        } else {
            getApp().getSoundManager().playLosing();
        }
    }

    /**
     * Receives generated problem and sets it to appropriate view elements.
     * @param problem
     */
    private void setProblem(StartSolving problem) {
        // Concatenating with "" turns each problem field into text for the label.
        targetNumber.setText("" + problem.targetNumber);

        digit1.setText("" + problem.digit1);
        digit2.setText("" + problem.digit2);
        digit3.setText("" + problem.digit3);
        digit4.setText("" + problem.digit4);
        offer1.setText("" + problem.offer1);
        offer2.setText("" + problem.offer2);
    }

    /**
     * Display data of final results.
     * @param status
     */
    private void setGameStatus(MyNumberStatus status) {
        // Hides the waiting indicator and replaces the opponent_solving text with the opponent's
        // answer.
        opponentsProgress.setVisibility( INVISIBLE );
        oppEditField.setText( "" );
        setOpponentSolution( status.redAnswer );

        // show "?" when a player has no result
        blueNumber.setText( status.blueResult == null? "?" : "" + status.blueResult );
        redNumber.setText( status.redResult != null ? "" + status.redResult : "?" );

        if( status.winResult == MyNumberStatus.NoWinners ) {
        } else {
        }
    }

    /**
     * Display operation that opponent entered only if operation is not null.
     *
     * @param operationText
     */
    private void setOpponentSolution( String operationText) {
        // A missing answer shows as an empty field.
        if( operationText == null )
            operationText = "";

        oppEditField.setText( replaceAsteriskWithX( operationText ) );
    }

    /**
     * Replace 'x' with asterisk just before opponent is notified of the operation
     * @return replaced solution
     */
    private String getCurrentSolution() {
        String operationText = myEditField.getText().toString();

        // Example: "3x(4+2)" becomes "3*(4+2)"; String.replace swaps every 'x' in one pass, so the
        // loop ends after its first round.
        while( operationText.indexOf( "x" ) >= 0 )
            operationText = operationText.replace( "x", "*" );

        return operationText;
    }

    /**
     * Inverse of getCurrentSolution for display: "3*(4+2)" is shown as "3x(4+2)".
     */
    private String replaceAsteriskWithX( String s ) {
        while( s.indexOf( "*" ) >= 0 )
            s = s.replace( "*", "x" );

        return s;
    }

    private void submitSolution() {
        // Input is shut off and the submit and backspace buttons hidden first, so nothing can
        // change the expression once it is sent.
        animateDisableGameInteraction( NO_ACTIVE, false );

        submitBtn.setVisibility( INVISIBLE );
        clearBtn.setVisibility( INVISIBLE );
        setButtonsEnabled( false );

        // just to avoid UI issues with different flows of displaying things in different screen resolutions
        if (findViewById(R.id.bottom_space).getHeight() < (int) getResources().getDimension(R.dimen.my_number_minimum_bottom_height))
            hideButtons();

        findViewById(R.id.text_opponent).setVisibility(VISIBLE);
        oppEditField.setVisibility(VISIBLE);

        oppEditField.setText( R.string.opponent_solving );
        opponentsProgress.setVisibility( VISIBLE );

        // Sends the on-screen expression with every 'x' replaced by '*'.
        controller.sendMessage( new SolutionProvided( getCurrentSolution() ) );
    }

    /**
     * Key function for determining whether entered value in editField is valid.
     *
     * @param value
     * @return true if value is valid, false if is not
     */
    private boolean isValueAcceptable(String value) {
        // Accepts a value by the last shown character. Empty field: only a number or "(". After an
        // operator or "(": only a number or "(". After a digit or ")": an operator, or ")" while
        // "(" outnumbers ")". Example: "3x(4" then ")" has one "(" and no ")", so it is accepted;
        // a second ")" gives 1 <= 1 and is rejected.
        if (value == null || value.length() == 0)
            return false;

        // Trimmed field text; its last 'x' is mapped to '*' below, because the field shows
        // multiplication as 'x'.
        String operationText = myEditField.getText().toString().trim();

        if (operationText.length() == 0) {
            if (value.equals("+") || value.equals("-") || value.equals("*") || value.equals("/") || value.equals(")"))
                return false;
        } else {
            String lastChar = String.valueOf(operationText.charAt(operationText.length() - 1));
            if( lastChar.equals( "x" ) )
                lastChar = "*";

            if (value.equals("+") || value.equals("-") || value.equals("*") || value.equals("/")) {
                if (lastChar.equals("+") || lastChar.equals("-") || lastChar.equals("*") || lastChar.equals("/") || lastChar.equals("("))
                    return false;
            } else if (value.equals(")")) {
                if (lastChar.equals("+") || lastChar.equals("-") || lastChar.equals("*") || lastChar.equals("/") || lastChar.equals("("))
                    return false;
                // Ensure that there are more left brackets than right brackets
                if (countCharacterInWord("(", operationText) <= countCharacterInWord(value, operationText))
                    return  false;
            } else { //if value is number or left bracket
                // A number or "(" directly after a digit or ")" is rejected, so two numbers can't
                // be run together into a larger one.
                if (lastChar.equals("+") || lastChar.equals("-") || lastChar.equals("*") || lastChar.equals("/") || lastChar.equals("("))
                    return true;
                else
                    return false;
            }
        }

        return true;
    }

    /**
     * Count character occurrences in specified word.
     *
     * @param character
     * @param word
     * @return occurrences
     */
    private int countCharacterInWord(String character, String word) {
        // Returns 0 for null, an empty word, or a search string longer or shorter than one
        // character.
        if (character == null || word == null || character.length() != 1 || word.length() == 0)
            return 0;

        int countChar = 0;
        for (int i = 0; i < word.length(); i++) {
            if (String.valueOf(word.charAt(i)).equals(character))
                countChar++;
        }

        return countChar;
    }

    // Display values from the currentSolution buffer in edit field
    private void refreshCurrentSolution() {
        // Rebuilt from scratch on every change, so a removal or a clear needs no separate text
        // editing.
        String value = "";

        for( int i = 0; i < currentSolution.size(); ++i ) {
            String key = currentSolution.get(i).getText().toString();
            if( key.equals( "*" ) )
                key = "x";

            value += key;
        }

        myEditField.setText( value );
    }


    /**
     * Handle click event on all operator buttons.
     */
    private void setOperatorOnClick(final TextButton operator) {
        operator.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String value = operator.getText().toString();

                // Multiplication is checked as '*', the symbol isValueAcceptable compares against.
                if( value.equals( "x" ) )
                    value = "*";

                // A rejected tap changes nothing and plays no sound.
                if (!isValueAcceptable( value ))
                    return;

                // Enable clear and submit buttons
                clearBtn.setEnabled(true);
                submitBtn.setEnabled(true);

                // Accept clicked button
                currentSolution.add( operator );
                refreshCurrentSolution();

                getApp().getSoundManager().playClick();
            }});
    }

    private void setNumberOnClick(final TextButton number) {
        number.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!isValueAcceptable( number.getText().toString() ))
                    return;

                // Enable clear and submit buttons
                clearBtn.setEnabled( true );
                submitBtn.setEnabled( true );

                // Disable number on number keyboard
                number.markDiabledIntense();

                // Added only after validation, so the list always holds an expression that passed
                // isValueAcceptable step by step.
                currentSolution.add( number );
                refreshCurrentSolution();

                getApp().getSoundManager().playClick();
            }});
    }

    // Buttons enable/disable functions
    private void setButtonsEnabled( boolean enabled ) {
        // Covers only the number and operator buttons; backspace and submit are enabled or
        // disabled separately by the click handlers.
        digit1.setEnabled( enabled );
        digit2.setEnabled( enabled );
        digit3.setEnabled( enabled );
        digit4.setEnabled( enabled );
        offer1.setEnabled( enabled );
        offer2.setEnabled( enabled );

        opPlus.setEnabled( enabled );
        opMinus.setEnabled( enabled );
        opMult.setEnabled( enabled );
        opDiv.setEnabled( enabled );
        bracketLft.setEnabled( enabled );
        bracketRgt.setEnabled( enabled );
    }

    private void hideButtons() {
        // Also hides backspace and stop, so the whole input area is cleared on short screens.
        digit1.setVisibility( INVISIBLE );
        digit2.setVisibility( INVISIBLE );
        digit3.setVisibility( INVISIBLE );
        digit4.setVisibility( INVISIBLE );
        offer1.setVisibility( INVISIBLE );
        offer2.setVisibility( INVISIBLE );

        opPlus.setVisibility( INVISIBLE );
        opMinus.setVisibility( INVISIBLE );
        opMult.setVisibility( INVISIBLE );
        opDiv.setVisibility( INVISIBLE );
        bracketLft.setVisibility( INVISIBLE );
        bracketRgt.setVisibility( INVISIBLE );

        clearBtn.setVisibility(INVISIBLE);
        stopBtn.setVisibility( INVISIBLE );
    }

    private int[] getMyAddedPointsPosition() {
        // Both point positions use the same negated anim_points_extra_space dimension and differ
        // only in their anchor field.
        return getPointsRightPosition( myEditField, -getDimen( R.dimen.anim_points_extra_space ) );
    }

    private int[] getOpponentAddedPointsPosition() {
        return getPointsRightPosition( oppEditField, -getDimen( R.dimen.anim_points_extra_space ) );
    }
}
