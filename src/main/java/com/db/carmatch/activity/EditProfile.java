/*
 * Lets the signed-in user change first name, last name and profile picture, posts the change to
 * the server and stores the profile it returns. onCreate fills the fields from PreferenceManager
 * and loads the saved picture with Picasso. Tapping the picture opens a chooser of gallery and
 * camera; onActivityResult turns the result into a thumbnail, rotates camera shots by their EXIF
 * orientation and keeps it in sendbmp. The change button checks both names and, when online,
 * starts SignUpAsync, which posts a multipart form with or without the picture and, on a success
 * message, saves the returned details and moves to Home_activity.
 */
package com.db.carmatch.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.db.carmatch.R;
import com.db.carmatch.utils.CarMa_Constants;
import com.db.carmatch.utils.FileUtils;
import com.db.carmatch.utils.ImageUtils;
import com.db.carmatch.utils.PreferenceManager;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class EditProfile extends ActionBarActivity {


    EditText fname_tv, lname_tv;
    ImageView edit_propic;
    Button change_btn;
    BufferedReader bufferReader;
    /**
     * userid through mob are filled from the server's userDetails reply in onPostExecute and
     * written to PreferenceManager, while userID is the id read at start and sent as the userId
     * part.
     */
    String singleLine, editmessage = "", userid = "", useremailid = "", fname = "", lname = "", userDP = "", mob = "", userID = "";
    ByteArrayBody bab;
    /**
     * Identifies the chooser's result in onActivityResult; other request codes are ignored there.
     */
    private static final int YOUR_SELECT_PICTURE_REQUEST_CODE = 232;
    /**
     * Static, so the camera target Uri outlives a recreated activity in the same process; the
     * camera branch of onActivityResult reads it back when no data Intent is returned.
     */
    private static Uri outputFileUri = null;
    Intent intent;

    /**
     * Size passed to ImageUtils.getThumbnail for both gallery and camera pictures.
     */
    private static int THUMBNAIL_SIZE = 300;

    /**
     * bmp is the preview bitmap and sendbmp the one uploaded; after a pick or rotation both refer
     * to the same Bitmap object.
     */
    private Bitmap bmp = null;
    private Bitmap sendbmp = null;
    String newfName = "", newlName = "";
    private String TAG = "Edit_Profile";
    /**
     * Reused across uploads, which is why getResponseFromServer resets it before compressing.
     */
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    String jsonResponse = "";


    private Bitmap rotatedBitmap = null;
    private Bitmap scaledBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editprofile);

        fname_tv = (EditText) findViewById(R.id.fname_edit);
        lname_tv = (EditText) findViewById(R.id.lname_edit);
        edit_propic = (ImageView) findViewById(R.id.edit_propic);
        change_btn = (Button) findViewById(R.id.change_btn);


        // Names are only prefilled when a user id is stored; otherwise the fields stay blank and
        // userID stays an empty string.
        if (PreferenceManager.getInstance().getUserId() != null) {
            userID = PreferenceManager.getInstance().getUserId();
            newfName = PreferenceManager.getInstance().getFname();
            newlName = PreferenceManager.getInstance().getLname();

            fname_tv.setText(newfName);
            lname_tv.setText(newlName);
        }

        // The saved picture loads only for a non-null, non-empty URL, resized to a propicwidth
        // square with ic_profile shown until it arrives.
        if (PreferenceManager.getInstance().getImageUrl() != null && !TextUtils.isEmpty(PreferenceManager.getInstance().getImageUrl())) {

            if (PreferenceManager.getInstance().getImageUrl() != null) {
                Log.d("Success", PreferenceManager.getInstance().getImageUrl());
                Picasso.with(this).load(PreferenceManager.getInstance().getImageUrl()).resize((int) getResources().getDimension(R.dimen.propicwidth), (int) getResources().getDimension(R.dimen.propicwidth)).placeholder(R.drawable.ic_profile).into(edit_propic);
                Log.d(TAG, "Picasso");
            }
        } else {
            Log.d(TAG, "ImageUrl is empty");
        }


        edit_propic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The camera writes its full-size photo to carma_profile.jpg in the default
                // folder, and that file's Uri is kept in outputFileUri for onActivityResult.
                FileUtils.createDefaultFolder(EditProfile.this);
                File file = FileUtils.createFile("carma_profile.jpg");
                outputFileUri = Uri.fromFile(file);

                final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

                final Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                galleryIntent.setType("image/*");

                // Gallery is the chooser's main intent and the camera is added as an initial
                // intent, so one dialog lists both sources.
                final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Image");

                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});

                startActivityForResult(chooserIntent, YOUR_SELECT_PICTURE_REQUEST_CODE);
            }
        });

        change_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a name of only spaces count as empty.
                newfName = fname_tv.getText().toString().trim();
                newlName = lname_tv.getText().toString().trim();


                // First name is checked before last name, so only one toast shows; the upload
                // starts only when both are non-empty and a network is present.
                if (newfName.length() != 0 && newfName != null) {
                    if (newlName.length() != 0 && newlName != null) {
                        if (isOnline()) {
                            new SignUpAsync().execute();
                        } else {
                            Toast.makeText(EditProfile.this, "No network!", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Last name cannot be empty", Toast.LENGTH_SHORT).show();

                    }


                } else {
                    Toast.makeText(getApplicationContext(), "First name cannot be empty", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {

            // A cancelled result leaves the current picture and sendbmp unchanged.
            if (resultCode == RESULT_OK) {
                if (requestCode == YOUR_SELECT_PICTURE_REQUEST_CODE) {
                    // A non-null data Intent is treated as a gallery pick: its Uri replaces
                    // outputFileUri, and the thumbnail becomes the upload bitmap and is shown
                    // through a MediaStore copy.
                    if (data != null) {
                        outputFileUri = data.getData();
                        bmp = ImageUtils.getThumbnail(this, outputFileUri, THUMBNAIL_SIZE);
                        Log.d("From gallery", "Gallery");

                        sendbmp = bmp;

                        Uri mainuri = getImageUri(this, bmp);
                        Picasso.with(this).load(mainuri).resize((int) getResources().getDimension(R.dimen.propicwidth), (int) getResources().getDimension(R.dimen.propicwidth)).placeholder(R.drawable.image_placeholder_profile).into(edit_propic);

                    } else if (data == null) {

                        Log.d("From camera", "Camera");
                        Bitmap bbmp = ImageUtils.getThumbnail(this, outputFileUri, THUMBNAIL_SIZE);
                        // ExifInterface reads from a file path, so this relies on outputFileUri
                        // still being the file Uri set in the click handler.
                        ExifInterface exif = new ExifInterface(outputFileUri.getPath());
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);  //default = 1
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotateImage(bbmp, 180);
                                Log.d("180", "180");
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotateImage(bbmp, 90);
                                Log.d("90", "90");
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotateImage(bbmp, 270);
                                Log.d("270", "270");
                                break;
                            default:
                                rotateImage(bbmp, 0);
                                Log.d("0", "0");
                                break;
                        }


                    }
                }
            }
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }

    }

    /**
     * True while the active network is connected or still connecting; false when there is no
     * active network at all.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    /**
     * Posts the profile change off the UI thread; the dialog is shown first and cannot be
     * cancelled, so it blocks the screen until a dismiss call.
     */
    class SignUpAsync extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditProfile.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            System.gc();

            return getResponseFromServer();
        }


        /**
         * Builds a multipart POST and returns the whole response body with a newline after each
         * line, or null when the body stream is null or an IOException, timeouts included, is
         * thrown.
         */
        public String getResponseFromServer() {

            // Making HTTP request
            try {
                // defaultHttpClient
                HttpClient httpClient = new DefaultHttpClient();

                HttpPost postRequest = new HttpPost(
                        CarMa_Constants.url("https://203.0.113.10/carmatch/users.php"));

                MultipartEntityBuilder reqEntity = MultipartEntityBuilder.create();
                reqEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                // With a picture, it is compressed to JPEG at quality 100 and sent as userDP,
                // named by the current milliseconds plus profilepic.jpg, e.g. 12345profilepic.jpg;
                // the four text parts match the other branch.
                if (sendbmp != null) {
                    System.out.println("Bitmap Avail");

                    Log.e(TAG, "" + sendbmp);

                    bos.reset();
                    sendbmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    byte[] data = bos.toByteArray();
                    bab = new ByteArrayBody(data, System.currentTimeMillis() + "profilepic.jpg");

                    reqEntity.addPart("action", new StringBody("editProfile"));
                    reqEntity.addPart("userId", new StringBody(userID));
                    // Only the name parts carry an explicit UTF-8 text/plain type; action and
                    // userId use StringBody's default.
                    reqEntity.addPart("FirstName", new StringBody(newfName, ContentType.create("text/plain", "UTF-8")));
                    reqEntity.addPart("LastName", new StringBody(newlName, ContentType.create("text/plain", "UTF-8")));
                    reqEntity.addPart("userDP", bab);

                } else {
                    System.out.println("No Bitmap Avail");

                    reqEntity.addPart("action", new StringBody("editProfile"));
                    reqEntity.addPart("userId", new StringBody(userID));
                    reqEntity.addPart("FirstName", new StringBody(newfName, ContentType.create("text/plain", "UTF-8")));
                    reqEntity.addPart("LastName", new StringBody(newlName, ContentType.create("text/plain", "UTF-8")));
                }

                HttpEntity entity = reqEntity.build();

                postRequest.setEntity(entity);


                HttpResponse httpResponse = httpClient.execute(postRequest);
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream is = httpEntity.getContent();

                // A null stream makes onPostExecute show the generic error toast.
                if (is == null) {
                    progressDialog.dismiss();
                    return null;
                }

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();


                String line = null;
                // Reads to end of stream, so sb holds the complete reply.
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }

                bufferReader = new BufferedReader(new InputStreamReader(is));
                StringBuilder stringBuffer = new StringBuilder();
                singleLine = null;

                while ((singleLine = reader.readLine()) != null) {
                    stringBuffer.append(line);

                }
                is.close();


                Log.e("Reponse : ", sb.toString());
                // Kept in jsonResponse as well as returned; onPostExecute parses the returned
                // copy.
                jsonResponse = sb.toString();
                return sb.toString();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            } catch (IOException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            progressDialog.dismiss();
            // null covers both a failed request and a null response stream.
            if (result != null) {

                try {
                    Log.e("Response", result);

                    JSONObject jsonobj = new JSONObject(result);
                    editmessage = jsonobj.getString("message");

                    // Only the exact message updatedSuccesfully, after trimming, counts as
                    // success; userDetails holds a JSON string that is parsed a second time.
                    if (editmessage.trim().equals("updatedSuccesfully")) {

                        String mData = jsonobj.getString("userDetails");

                        JSONObject jsondetails_obj = new JSONObject(mData);

                        userid = jsondetails_obj.getString("UserId");
                        useremailid = jsondetails_obj.getString("UserEmailId");
                        fname = jsondetails_obj.getString("FirstName");
                        lname = jsondetails_obj.getString("LastName");
                        userDP = jsondetails_obj.getString("UserDp");
                        mob = jsondetails_obj.getString("Mobile");


                        // Each stored field is replaced by the server's value, so the server
                        // decides the saved names and picture URL; the created date is written
                        // back unchanged.
                        PreferenceManager.getInstance().setUserId(userid);
                        PreferenceManager.getInstance().setFname(fname);
                        PreferenceManager.getInstance().setLname(lname);
                        PreferenceManager.getInstance().setEmailId(useremailid);
                        PreferenceManager.getInstance().setMobile(mob);
                        PreferenceManager.getInstance().setImageUrl(userDP);
                        PreferenceManager.getInstance().setCreatedDate(PreferenceManager.getInstance().getCreatedDate());

                        Intent i = new Intent(EditProfile.this, Home_activity.class);
                        startActivity(i);
                        // Finishing after starting Home_activity removes this screen from the back
                        // stack.
                        finish();
                        overridePendingTransition(R.anim.anim_slide_in_left,
                                R.anim.anim_slide_out_left);
                        Toast.makeText(EditProfile.this, "Successfully Changed", Toast.LENGTH_LONG).show();
                        // Only bmp is recycled here; sendbmp is handled in onDestroy.
                        if (bmp != null) {
                            bmp.recycle();
                            bmp = null;
                        }

                    } else if (editmessage.trim().equals("FailedToUpdate")) {

                        // FailedToUpdate is shown as the raw text; any other message shows
                        // nothing, with the dialog already dismissed.
                        Toast.makeText(EditProfile.this, editmessage, Toast.LENGTH_LONG).show();

                    }


                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                    Toast.makeText(EditProfile.this, "Something went wrong, please try again later..!" + e, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();

                }

            } else {
                Toast.makeText(EditProfile.this, "Something went wrong, please try again later...!", Toast.LENGTH_SHORT).show();
            }


        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The isRecycled check keeps a second recycle off a bitmap already recycled through bmp
        // after a successful update.
        if (sendbmp != null && !sendbmp.isRecycled()) {
            sendbmp.recycle();
            sendbmp = null;
        }

    }

    /**
     * Halves both sides before rotating by the given degrees, so a 300x400 thumbnail becomes
     * 150x200 and then 200x150 after a 90-degree turn; the result becomes both preview and upload
     * bitmap and is shown through a MediaStore copy.
     */
    public void rotateImage(Bitmap bitmap, int imageInOrentation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(imageInOrentation);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);

        bmp = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        sendbmp = bmp;

        Uri mainuri = getImageUri(this, bmp);
        Picasso.with(this).load(mainuri).resize((int) getResources().getDimension(R.dimen.propicwidth), (int) getResources().getDimension(R.dimen.propicwidth)).placeholder(R.drawable.image_placeholder_profile).into(edit_propic);
    }

    /**
     * Inserts the bitmap into the shared MediaStore image collection under the title Title and
     * returns its content Uri for Picasso, so each call adds one more image to the device gallery.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

}
