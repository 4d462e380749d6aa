/*
 * Wraps an actor with a mutable selection flag that starts unchecked.
 */
package cn.valtetor.aikaishi.ui.cooperation

data class ActorListByStatusChecked(var ischecked:Boolean=false,
                                    var actor:ActorListByStatus)
