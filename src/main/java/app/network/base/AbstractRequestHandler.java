/*
 * Abstract request-handler base with no members, extending BaseApiObject.
 */
package app.network.base;

import model.BaseApiObject;

public abstract class AbstractRequestHandler extends BaseApiObject {
}
