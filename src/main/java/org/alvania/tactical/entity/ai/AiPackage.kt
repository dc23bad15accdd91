/*
 * Holds the package-wide flag that turns FSM enter/exit logging on.
 */
package org.alvania.tactical.entity.ai

var debugFSM = true
