/*
 * Lazily created, double-checked singleton holding three independent flags; nothing here ties them
 * together, so blocked can be set without login, and DefaultAntiAddictionChecker reads only
 * blocked.
 */
package unnamed;

/**
 * 当前用户的登录状态：已登录、游客或被防沉迷拦截，由宿主在登录后设置
 */
public class UserManager {

    private static volatile UserManager instance;

    private boolean login;
    private boolean guest;
    private boolean blocked;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to reach the shared instance.
     */
    private UserManager() {
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public boolean isGuest() {
        return guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
}
