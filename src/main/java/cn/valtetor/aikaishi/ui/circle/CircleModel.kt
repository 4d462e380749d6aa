/*
 * Reply of the circle request: status, message and one page of circles.
 */
package cn.valtetor.aikaishi.ui.circle

import java.util.ArrayList

data class CircleModel(val message: String, val status: String, val context: ArrayList<Circle>)
