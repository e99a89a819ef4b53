/*
 * Tracks play-policy violations in a UserPrefs object. A violation counts only in a running game
 * with no phone event and no bot opponents. Two or more violations mean the user is blocked.
 * resetIfNewDay clears the count once the 15-minute window after the last violation has passed, or
 * on the first call of a new day.
 */
package de.evmenia.maumau.android.policy;

import de.evmenia.maumau.domain.GameStatus;
import de.evmenia.maumau.domain.UserPrefs;
import de.qualavan.lib.period.PeriodCalculator;
import de.qualavan.lib.period.PeriodType;

import java.util.Date;

public class GamePolicy {

    /**
     * 15 * 60 * 1000 = 900000 ms; it is shared by every instance.
     */
    private static long   violationWindowMillis = 15 * 60 * 1000; // 15 min
    /**
     * Replaced by setUserPrefs; the counters are read from and written to this object.
     */
    private UserPrefs     userPrefs             = new UserPrefs();

    public static long getViolationWindowMillis() {
        return violationWindowMillis;
    }

    public void registerViolation(GameStatus status) {
        long now = System.currentTimeMillis();
        if (status.isRunning() && !status.isPhoneEvent() && !status.isBotOpponents()) {
            int violations = userPrefs.getPolicyViolationCount();
            userPrefs.setPolicyViolationCount(violations + 1);
            userPrefs.setLastViolationTimestamp(now);
        }
    }

    public void setUserPrefs(UserPrefs prefs) {
        this.userPrefs = prefs;
    }

    /**
     * Two independent resets apply. Example: with the last violation at t and now at t + 900001
     * ms, the window has passed and the count returns to 0. A cleared stamp that differs from
     * today's begin also resets the count and records today.
     */
    public void resetIfNewDay() {
        long now = System.currentTimeMillis();
        long lastViolationWindow = userPrefs.getLastViolationTimestamp() + violationWindowMillis;

        Date today = PeriodCalculator.getPeriod(PeriodType.TODAY).getBeginDate();

        if (lastViolationWindow < now) {
            userPrefs.setPolicyViolationCount(0);
            userPrefs.setLastViolationTimestamp(0L);
        }

        if (!userPrefs.getPolicyViolationClearedTimestamp().equals(today.getTime())) {
            userPrefs.setPolicyViolationCount(0);
            userPrefs.setLastViolationTimestamp(0L);
            userPrefs.setPolicyViolationClearedTimestamp(today.getTime());
        }
    }

    public boolean isBlocked() {
        int violations = userPrefs.getPolicyViolationCount();
        return violations >= 2;
    }

    /**
     * The result is in milliseconds and clamped at 0. Example: with the last violation 5 minutes
     * ago, 600000 is returned; with a timestamp of 0, it returns 0.
     */
    public long getRemainingBlockMillis() {
        long now = System.currentTimeMillis();
        long end = userPrefs.getLastViolationTimestamp() + violationWindowMillis;
        long seconds = end - now;
        return seconds > 0 ? seconds : 0;
    }

    public UserPrefs getUserPrefs() {
        return userPrefs;
    }

    @Override
    public String toString() {
        return "GamePolicy{" +
                "userPrefs=" + userPrefs +
                '}';
    }
}
