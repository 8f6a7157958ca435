// Stand-in for the maker's game store SDK (smarttools.bananaone): one game of the store's list.
// urlHome: the page the game plays in; icon: its icon's address; rotate: played in landscape.
package smarttools.bananaone.ui.widget.game.model

class GameInfo(val title: String, val urlHome: String, val icon: String, val rotate: Boolean)
