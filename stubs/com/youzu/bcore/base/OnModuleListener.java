// Stand-in for the BCore host framework's module listener: the game's side of every module callback.
package com.youzu.bcore.base;

public interface OnModuleListener {
    void onModule(String moduleName, String funcName, String result);
}
