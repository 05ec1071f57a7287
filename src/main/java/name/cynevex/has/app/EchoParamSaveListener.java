package name.cynevex.has.app;

import android.view.View;

class EchoParamSaveListener implements View.OnClickListener {
    final EchoParamActivity.ParamAdapter adapter;
    final EchoParamActivity.ParamAdapter.ParamViewHolder viewHolder;

    EchoParamSaveListener(EchoParamActivity.ParamAdapter adapter, EchoParamActivity.ParamAdapter.ParamViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // paramType picks the field: 1 is in-gain, 2 out-gain, 3 delay, and any other value writes
        // decay. The label text is stored as an unparsed string.
        if (this.adapter.activity.paramType == 1) {
            AppState.inGain = this.viewHolder.labelText.getText().toString();
        } else if (this.adapter.activity.paramType == 2) {
            AppState.outGain = this.viewHolder.labelText.getText().toString();
        } else if (this.adapter.activity.paramType == 3) {
            AppState.delay = this.viewHolder.labelText.getText().toString();
        } else {
            AppState.decay = this.viewHolder.labelText.getText().toString();
        }
        this.adapter.activity.finish();
    }
}
