/*
 * Application entry point. onCreate stores the static instance, starts Crashlytics through Fabric
 * and resets the editTime preference to "0". It starts New Relic only when the enablNewrelic
 * preference equals 1, then builds the Dagger component and initialises KnowNuggetsHelper.
 * Activities and fragments reach injection through getInstance().getComponent(), so they rely on
 * onCreate having set instance.
 */
package in.swiggy.delivery;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.newrelic.agent.android.NewRelic;

import in.swiggy.delivery.batch.KnowNuggetsHelper;
import in.swiggy.delivery.f.a.AppComponent;
import in.swiggy.delivery.f.b.AppModule;
import in.swiggy.delivery.logging.AppLogger;

public class SwiggyApplication extends MultiDexApplication {

    private static AppComponent component;
    private static SwiggyApplication instance;


    public static SwiggyApplication getInstance() {
        return instance;
    }

    public AppComponent getComponent() {

        // Built on the first call and reused afterwards, with an AppModule bound to this
        // application.
        if (component == null)
            component = in.swiggy.delivery.f.a.DaggerAppComponent.builder().appModule(new AppModule(this)).build();


        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance() works for anything the remaining setup triggers.
        instance = this;

        io.fabric.sdk.android.Fabric.with(this, new Crashlytics());

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("editTime", "0").apply();

        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("enablNewrelic", 0) == 1) {
            AppLogger.debug("Application", "enabling new relic");
            NewRelic.withApplicationToken("YOUR_NEWRELIC_APP_TOKEN").start(this.getApplicationContext());

        }

        getComponent();


        /* initialise services */
        initServices();

    }

    private void initServices() {
        KnowNuggetsHelper.Companion.getInstance().init(SwiggyApplication.this);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs before onCreate and sets the logger tag from the app_name string resource.
        AppLogger.setTag(getString(R.string.app_name));
    }
}
