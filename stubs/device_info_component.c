/* Stand-in for the component's native library, which the host platform's add-in SDK builds for
 * Android and which can't be had here. MainApp declares no native methods, so it holds none:
 * it only lets show() load a library of that name on the JVM. */
