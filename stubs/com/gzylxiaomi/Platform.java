package com.gzylxiaomi;

import com.gzylxiaomi.notifier.ExitNotifier;
import com.gzylxiaomi.notifier.InitNotifier;
import com.gzylxiaomi.notifier.LoginNotifier;
import com.gzylxiaomi.notifier.LogoutNotifier;
import com.gzylxiaomi.notifier.PayNotifier;
import com.gzylxiaomi.notifier.SwitchAccountNotifier;

/**
 * Stand-in for the channel SDK's platform settings, not the SDK: it keeps the notifiers the game
 * registers (each setter returns this Platform, so they chain) for the other stand-ins to answer.
 * It has no exit dialog of its own, so the game shows its own.
 */
public class Platform {

    private static final Platform INSTANCE = new Platform();

    private boolean landScape;
    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;

    public static Platform getInstance() {
        return INSTANCE;
    }

    public void setIsLandScape(boolean landScape) {
        this.landScape = landScape;
    }

    public boolean isShowExitDialog() {
        return false;
    }

    public Platform setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
        return this;
    }

    public Platform setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
        return this;
    }

    public Platform setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
        return this;
    }

    public Platform setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
        return this;
    }

    public Platform setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
        return this;
    }

    public Platform setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
        return this;
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    /** The SDK's own account screen answers this; here only a test plays that part. */
    public SwitchAccountNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }
}
