/*
 * Background task that reveals the rows of a GameFinishDialog's details table one at a time,
 * playing a coin sound for each row. animateRows runs off the UI thread, sleeping 200 ms before
 * publishing each row index, and revealRow then runs on the UI thread and fills the matching row
 * through the dialog's fillRow. The task reads the dialog's table, players and winnerData
 * directly, so those must be set before execute is called.
 */
package de.qualavan.krautmaumau.android.fragments;

import android.os.AsyncTask;
import android.widget.TableRow;

import de.qualavan.krautmaumau.android.GameHelper;
import de.qualavan.krautmaumau.android.SoundManager;

class CoinRevealTask extends AsyncTask<Integer, Integer, Integer>
{

    @Override
    protected Integer doInBackground(Integer params[])
    {
        return animateRows(params);
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        finishAnimation(result);
    }

    @Override
    protected void onProgressUpdate(Integer params[])
    {
        revealRow(params);
    }

    protected void finishAnimation(Integer result)
    {
    }

    protected Integer animateRows(Integer params[])
    {
        Integer inRowIdx = params[0] == null ? Integer.valueOf(0) : params[0];
        // Highlighting is on only when more than two rows are requested, e.g. 3 players gives true
        // and 2 gives false.
        highlightWinner = inRowIdx.intValue() > 2;
        try
        {
            for(int rowIdx = 0; rowIdx < inRowIdx.intValue(); rowIdx++)
            {
                Thread.sleep(delayMillis);
                publishProgress(new Integer[] {
                    Integer.valueOf(rowIdx)
                });
            }

        }
        catch(Exception e) { }
        // The result is always null, so finishAnimation always receives null.
        return null;
    }

    protected void revealRow(Integer params[])
    {
        int rowIdx = params[0].intValue();
        SoundManager sm = GameHelper.getSoundManager();
        sm.playSound(sm.getSoundId("coinsound"));
        // Row 0 of the table is the header, so player rowIdx goes into child rowIdx + 1; fillRow
        // does nothing for a null row.
        if(dialog.detailsTable.getChildCount() > 0 && dialog.detailsTable.getChildCount() - 1 >= rowIdx)
        {
            TableRow row = (TableRow)dialog.detailsTable.getChildAt(rowIdx + 1);
            dialog.fillRow(row, dialog.players.get(rowIdx), dialog.winnerData, highlightWinner);
        }
    }

    private long delayMillis;
    private boolean highlightWinner;
    final GameFinishDialog dialog;

    CoinRevealTask(final GameFinishDialog dialog)
    {
        delayMillis = 200L;
        highlightWinner = false;
        this.dialog = dialog;
    }
}
