// Stand-in for the maker's private SDK (common.base): the action an ad gate runs, told whether the
// gate passed.
package common.base.action.callback;

public interface BooleanAction {
    void onAction(boolean result);
}
