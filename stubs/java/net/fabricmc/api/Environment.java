// Stand-in for Fabric Loader's @Environment marker; the stand-in host loads every class on any side.
package net.fabricmc.api;

public @interface Environment {
    EnvType value();
}
