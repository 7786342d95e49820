/*
 * Builds the Dagger component tree for the application: a singleton root with nested subcomponents
 * for activity-retained, service, activity, view model, fragment, view and view-with-fragment
 * lifetimes. Each parent installs a small builder module that names one child subcomponent and
 * binds that child's Builder to the matching Hilt builder interface. Hilt's component managers
 * reach that binding through the entry-point interfaces the parents implement. Bindings flow
 * downward, so the database, network and repository modules on the root are visible to every
 * descendant, and each scope annotation ties cached instances to its own component's lifetime. A
 * child can only be built once its parent exists.
 */
package com.zalratra.mobile;

import com.zalratra.mobile.ui.components.MobileVpnStatusViewModel_HiltModules;
import com.zalratra.mobile.ui.parental.ParentalControlViewModel_HiltModules;
import com.zalratra.mobile.ui.screens.category.FeaturedBackdropViewModel_HiltModules;
import com.zalratra.mobile.ui.screens.category.SeriePlayViewModel_HiltModules;
import com.zalratra.mobile.ui.screens.settings.SettingsMobileViewModel_HiltModules;
import com.zalratra.mobile.ui.screens.splash.MobileSplashViewModel_HiltModules;
import com.zalratra.tv.di.DatabaseModule;
import com.zalratra.tv.di.NetworkModule;
import com.zalratra.tv.di.RepositoryModule;
import com.zalratra.tv.presentation.components.ParentalCategoryGateViewModel_HiltModules;
import com.zalratra.tv.presentation.components.ParentalGateViewModel_HiltModules;
import com.zalratra.tv.presentation.components.SyncDialogViewModel_HiltModules;
import com.zalratra.tv.presentation.screens.category.CategoryViewModel_HiltModules;
import com.zalratra.tv.presentation.screens.category.LivePreviewViewModel_HiltModules;
import com.zalratra.tv.presentation.screens.favorites.FavoritesViewModel_HiltModules;
import com.zalratra.tv.presentation.screens.home.HomeViewModel_HiltModules;
import com.zalratra.tv.presentation.screens.login.LoginViewModel_HiltModules;
import com.zalratra.tv.presentation.screens.movie_detail.MovieDetailViewModel_HiltModules;
import com.zalratra.tv.presentation.screens.player.PlayerViewModel_HiltModules;
import com.zalratra.tv.presentation.screens.search.SearchViewModel_HiltModules;
import com.zalratra.tv.presentation.screens.serie_detail.SerieDetailViewModel_HiltModules;
import com.zalratra.tv.presentation.screens.settings.VpnSettingsViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class LMPMobileApp_HiltComponents {
  /**
   * The private constructor blocks instantiation, so the class serves only as a namespace for the
   * nested modules and components.
   */
  private LMPMobileApp_HiltComponents() {
  }

  /**
   * Makes ViewWithFragmentC a child of whichever component installs this module (FragmentC, below)
   * and exposes its builder under Hilt's ViewWithFragmentComponentBuilder type.
   */
  @Module(
      subcomponents = LMPMobileApp_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(LMPMobileApp_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * Same pattern for FragmentC; ActivityC installs it, so each fragment's component is a child of
   * its activity's component and inherits that activity's bindings.
   */
  @Module(
      subcomponents = LMPMobileApp_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(LMPMobileApp_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Same pattern for ViewC, also installed by ActivityC, so views that are not tied to a fragment
   * hang directly off the activity component.
   */
  @Module(
      subcomponents = LMPMobileApp_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(LMPMobileApp_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Same pattern for ViewModelC, installed by ActivityRetainedC rather than ActivityC, so view
   * model components descend from the component that outlives activity recreation.
   */
  @Module(
      subcomponents = LMPMobileApp_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(LMPMobileApp_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Same pattern for ActivityC, installed by ActivityRetainedC, which makes the activity component
   * a child of the retained one.
   */
  @Module(
      subcomponents = LMPMobileApp_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(LMPMobileApp_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Same pattern for ActivityRetainedC, installed by SingletonC; it is the only route from the
   * root to the activity branch of the tree.
   */
  @Module(
      subcomponents = LMPMobileApp_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(
        LMPMobileApp_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Same pattern for ServiceC, installed directly by SingletonC, so services sit outside the
   * activity branch and see root bindings only.
   */
  @Module(
      subcomponents = LMPMobileApp_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(LMPMobileApp_HiltComponents.ServiceC.Builder builder);
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          DatabaseModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          LMPMobileApp_HiltComponents.ActivityRetainedCBuilderModule.class,
          LMPMobileApp_HiltComponents.ServiceCBuilderModule.class,
          NetworkModule.class,
          RepositoryModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements LMPMobileApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Service-lifetime child with no modules of its own; it resolves root bindings plus any
   * ServiceScoped ones.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ServiceScoped
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    /**
     * Implements ServiceComponentBuilder, the type that ServiceCBuilderModule binds, so a service
     * manager can start a ServiceC.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Retained-activity child. For each view model it installs the KeyModule, while the matching
   * BindsModule goes into ViewModelC; the two lists name the same view models and must be kept in
   * step when one is added or removed. It also installs the SavedStateHandle and
   * retained-lifecycle modules and the builders for ActivityC and ViewModelC. Bindings marked
   * ActivityRetainedScoped are shared by every activity and view model under one instance.
   */
  @Subcomponent(
      modules = {
          CategoryViewModel_HiltModules.KeyModule.class,
          FavoritesViewModel_HiltModules.KeyModule.class,
          FeaturedBackdropViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LMPMobileApp_HiltComponents.ActivityCBuilderModule.class,
          LMPMobileApp_HiltComponents.ViewModelCBuilderModule.class,
          LivePreviewViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MobileSplashViewModel_HiltModules.KeyModule.class,
          MobileVpnStatusViewModel_HiltModules.KeyModule.class,
          MovieDetailViewModel_HiltModules.KeyModule.class,
          ParentalCategoryGateViewModel_HiltModules.KeyModule.class,
          ParentalControlViewModel_HiltModules.KeyModule.class,
          ParentalGateViewModel_HiltModules.KeyModule.class,
          PlayerViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          SerieDetailViewModel_HiltModules.KeyModule.class,
          SeriePlayViewModel_HiltModules.KeyModule.class,
          SettingsMobileViewModel_HiltModules.KeyModule.class,
          SyncDialogViewModel_HiltModules.KeyModule.class,
          VpnSettingsViewModel_HiltModules.KeyModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Implements ActivityRetainedComponentBuilder, the type bound in
    // ActivityRetainedCBuilderModule on the root.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Activity child. Supplies the activity bindings and the default view model factories, and
   * installs builders for FragmentC and ViewC. Through MainActivity_GeneratedInjector it gains
   * injectMainActivity, the only member-injection method at this level. ActivityScoped bindings
   * are cached per instance of this component.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          LMPMobileApp_HiltComponents.FragmentCBuilderModule.class,
          LMPMobileApp_HiltComponents.ViewCBuilderModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Implements ActivityComponentBuilder, the type bound in ActivityCBuilderModule, which
    // ActivityRetainedC installs.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * View model child. Each BindsModule contributes one view model class to what
   * HiltViewModelFactory reads, and the ViewModelFactoriesEntryPoint interface is how that factory
   * retrieves them. ViewModelScoped bindings are shared only within a single instance of this
   * component.
   */
  @Subcomponent(
      modules = {
          CategoryViewModel_HiltModules.BindsModule.class,
          FavoritesViewModel_HiltModules.BindsModule.class,
          FeaturedBackdropViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LivePreviewViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MobileSplashViewModel_HiltModules.BindsModule.class,
          MobileVpnStatusViewModel_HiltModules.BindsModule.class,
          MovieDetailViewModel_HiltModules.BindsModule.class,
          ParentalCategoryGateViewModel_HiltModules.BindsModule.class,
          ParentalControlViewModel_HiltModules.BindsModule.class,
          ParentalGateViewModel_HiltModules.BindsModule.class,
          PlayerViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          SerieDetailViewModel_HiltModules.BindsModule.class,
          SeriePlayViewModel_HiltModules.BindsModule.class,
          SettingsMobileViewModel_HiltModules.BindsModule.class,
          SyncDialogViewModel_HiltModules.BindsModule.class,
          VpnSettingsViewModel_HiltModules.BindsModule.class
      }
  )
  @dagger.hilt.android.scopes.ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Implements ViewModelComponentBuilder, the type bound in ViewModelCBuilderModule inside
    // ActivityRetainedC.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * View child of ActivityC with no modules, so it offers only inherited bindings plus ViewScoped
   * ones.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ViewScoped
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    /**
     * Implements ViewComponentBuilder, the type bound in ViewCBuilderModule inside ActivityC.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Fragment child of ActivityC. It installs only the builder for ViewWithFragmentC, and
   * implements FragmentEntryPoint so fragments can obtain default view model factories;
   * FragmentScoped bindings are cached per instance.
   */
  @Subcomponent(
      modules = LMPMobileApp_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  @dagger.hilt.android.scopes.FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Implements FragmentComponentBuilder, the type bound in FragmentCBuilderModule inside
     * ActivityC.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * View child of FragmentC. It carries the same ViewScoped annotation as ViewC but is a separate
   * component, so a view-scoped binding gets its own cached instance in each.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Implements ViewWithFragmentComponentBuilder, the type bound in
     * ViewWithFragmentCBuilderModule inside FragmentC.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
