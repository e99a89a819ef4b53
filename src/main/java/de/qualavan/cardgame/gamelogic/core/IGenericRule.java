/*
 * A single rule check returning a result of the implementer's chosen type; GameManager's
 * addRuleManager takes it with MoveTypeEnum.
 */
package de.qualavan.cardgame.gamelogic.core;

public interface IGenericRule<T> {

    public T checkRule();

}
