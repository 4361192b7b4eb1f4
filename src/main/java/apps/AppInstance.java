package apps;

import plugins.Registry;

// A named app instance, registered under its name.
public final class AppInstance {
    public final String name;
    public boolean deleted;

    public AppInstance(String name) {
        this.name = name;
        // A later instance with the same name replaces this one in the registry.
        Registry.instances.put(name, this);
    }

    /**
     * Deleted instances are still returned; only an unknown name throws.
     */
    public static AppInstance getInstance(String name) {
        AppInstance app = (AppInstance) Registry.instances.get(name);
        if (app == null) {
            throw new IllegalStateException("No app instance named " + name);
        }
        return app;
    }

    // Marks the instance deleted; it stays registered.
    public void delete() {
        // A second delete throws, so each instance is marked deleted at most once.
        if (deleted) {
            throw new IllegalStateException("App instance " + name + " was deleted");
        }
        deleted = true;
    }
}
