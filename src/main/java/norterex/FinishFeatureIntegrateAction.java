/*
 * Integrate button action for the divergence dialogs; running it calls integrate on the stored
 * context.
 */
package norterex;

class FinishFeatureIntegrateAction extends ActionRunnable {

	@Override
	protected void execute() {
		context.integrate();
	}

	FinishFeatureIntegrateAction(FinishContext fctx) {
		this.context = fctx;
	}
	final FinishContext context;

}
